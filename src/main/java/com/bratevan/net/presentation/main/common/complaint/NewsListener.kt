/*
 * Turns each one-off news event from the complaint feature into a call on the owning
 * UserComplaintFragment. Depending on the event, it goes back, shows an error or success message,
 * updates the phone field, opens the complaint-reason picker, or opens email settings.
 */
package com.bratevan.net.presentation.main.common.complaint

import arab.dating.app.ahlam.net.R
import com.bratevan.net.features.main.complaint.UserComplaintFeature
import com.bratevan.net.presentation.common.SelectableListDialogFragment
import io.reactivex.functions.Consumer

class NewsListener(private val fragment: UserComplaintFragment) :
    Consumer<UserComplaintFeature.News> {
    override fun accept(news: UserComplaintFeature.News) {
        when (news) {
            UserComplaintFeature.News.GoToBack -> fragment.goBack()
            is UserComplaintFeature.News.Error -> fragment.showMessage(news.message)
            // The Sent event carries no text, so the success message is read from the fragment's
            // string resources.
            UserComplaintFeature.News.Sent -> fragment.showMessage(
                fragment.getString(R.string.help_fragment_success_send)
            )
            is UserComplaintFeature.News.ChangePhone -> fragment.changePhone(news.phone)
            is UserComplaintFeature.News.ChangeComplaintsVariant -> {
                fragment.showComplaintsVariants(
                    news.complaints.map {
                        SelectableListDialogFragment.InitialData.Item(
                            it.id.toString(),
                            it.text
                        )
                    }
                )
            }
            UserComplaintFeature.News.GoToEmailSettingsButton -> fragment.goToEmailSettings()
        }
    }
}
