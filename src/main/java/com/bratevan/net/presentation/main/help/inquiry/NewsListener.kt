/*
 * Routes each News event from the new-inquiry feature to a call on the owning fragment: the
 * subject dialog, phone verification, email settings, navigating back, or a message dialog. It
 * keeps no state of its own and works as an RxJava Consumer that can be subscribed to a stream of
 * News.
 */
package com.bratevan.net.presentation.main.help.inquiry

import arab.dating.app.ahlam.net.R
import com.bratevan.net.features.main.help.newinquiry.NewInquiryFeature
import com.bratevan.net.presentation.common.SelectableListDialogFragment
import io.reactivex.functions.Consumer

class NewsListener(private val fragment: NewInquiryFragment): Consumer<NewInquiryFeature.News> {
    override fun accept(news: NewInquiryFeature.News) {
        when (news) {
            is NewInquiryFeature.News.ChangeSubject -> {
                // A null subject list or null items gives an empty list, so the subject dialog
                // still opens, just with no entries.
                val list = news.subjects?.items?.map {
                    SelectableListDialogFragment.InitialData.Item(
                        id = it.id.toString(),
                        title = it.title
                    )
                } ?: emptyList()
                fragment.showSubjectDialog(list)
            }
            is NewInquiryFeature.News.ChangePhone -> {
                fragment.openPhoneVerify(news.phone)
            }
            NewInquiryFeature.News.GoToEmailSettingsButton -> fragment.openChangeEmail()
            NewInquiryFeature.News.GoToBack -> {
                fragment.navigateBack()
            }
            is NewInquiryFeature.News.Error -> {
                fragment.showErrorDialog(news.message)
            }
            NewInquiryFeature.News.Sent -> {
                // A successful send reuses the error dialog, passing the success text as its
                // message.
                fragment.showErrorDialog(fragment.getString(R.string.help_fragment_success_send))
            }
        }
    }

}
