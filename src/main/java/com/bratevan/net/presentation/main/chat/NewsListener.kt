/*
 * Turns each `News` event from the chat feature into an action on the `ChatFragment` given at
 * construction. Since `NewsListener` is an RxJava `Consumer`, it runs `accept` once for each item
 * emitted by the stream it is subscribed to. Most cases call a fragment method directly:
 * navigation, clipboard, toast, warning or dialog. The last three cases instead push a
 * `ChatScreenAction` into the fragment's `eventRelay`. The two network and service warning cases
 * call `requireContext`, which throws when the fragment has no context, so events should arrive
 * only while the fragment is attached.
 */
package com.bratevan.net.presentation.main.chat

import android.util.Log
import arab.dating.app.ahlam.net.R
import com.bratevan.net.features.main.chat.attached.News
import com.bratevan.net.presentation.main.common.complaint.UserComplaintFragment
import com.bratevan.net.ui.fragments.main.SendGiftDialogFragment
import belrevia.core.utils.domain.models.Gender
import belrevia.core.utils.presentation.common.profile.ProfileInitialData
import io.reactivex.functions.Consumer

class NewsListener(private val chatFragment: ChatFragment) : Consumer<News> {
    override fun accept(news: News?) {
        Log.e("NewsListener", "accept $news")
        // A null event is logged above and then ignored.
        news?.let {
            // The `else` branch drops any `News` value not listed here, with no effect beyond the
            // log line.
            when (news) {
                News.ShowVoiceRecordHint -> {
                    chatFragment.updateWarningTimestamp()
                }
                News.TakePhoto -> chatFragment.openCameraPermissionScreen()
                News.OpenGallery -> chatFragment.openStoragePermissionScreen()
                is News.CopyUserIdToClipboard -> chatFragment.copyMemberId(news.userId)
                is News.ShowGiftStoreScreen -> {
                    val id = news.memberId
                    val name = news.name
                    // `isMale` is true only for `Gender.Male`; any other gender value is passed as
                    // false.
                    val isMale = news.gender == Gender.Male
                    // The `forEach` below returns a non-null `Unit` whenever `photos` is non-null,
                    // so the `photoUrl` fallback runs only when `photos` is null. An empty
                    // `photos` list with `photoUrl` set therefore still gives an empty
                    // `photoUrls`.
                    val photoUrls = mutableListOf<String>()
                    // Without a photo list, fall back to the single photo URL
                    news.photos
                            ?.forEach { photoUrls.add(it.url) }
                            ?: news.photoUrl?.let { url -> photoUrls.add(url) }

                    // The gift dialog gets the member's id, name, gender flag and collected URLs,
                    // with its fifth field passed as null.
                    chatFragment.showSendGiftDialog(SendGiftDialogFragment.Data(id, name, isMale, photoUrls, null))
                }
                is News.ShowProfileScreen -> {
                    val profileData = ProfileInitialData(
                            id = news.memberId, name = news.name, age = news.age,
                            isMale = news.gender == Gender.Male, photoUrl = news.photoUrl,
                            photos = news.photos
                    )
                    chatFragment.openProfile(profileData)
                }
                is News.ShowReportScreen -> {
                    val reportData = UserComplaintFragment.InitialData(
                        memberId = news.memberId, userName = news.name, photoUrl = news.photoUrl,
                        age = news.age, photos = news.photos, gender = news.gender
                    )
                    chatFragment.openComplaint(reportData)
                }
                is News.CopyMessageText -> chatFragment.copyMessageToClipboard(news.text)
                News.NavigateToMyPhotosScreen -> chatFragment.openMyPhotosScreen()
                News.NavigateToSubscriptionStoreScreen -> chatFragment.openSubscriptionScreen()
                News.GetCoins -> chatFragment.openCoinsPrivilegeScreen()
                News.NavigateToBack -> chatFragment.navigateToBack()
                is News.ShowMessage -> chatFragment.showToast(news.message)
                News.TurnOnPushNotify -> chatFragment.goToPushNotificationsSettings()
                News.NetworkErrorPopup -> {
                    val networkError = chatFragment.requireContext().getString(R.string.service_temporarily_error_network)
                    chatFragment.showWarning(networkError)
                }
                is News.ServiceErrorPopup -> {
                    val text = news.message
                    // A non-empty server message is shown as is. An empty one, such as "", is
                    // replaced by the generic service-unavailable string resource.
                    if (text.isNotEmpty()) {
                        chatFragment.showWarning(text)
                    } else {
                        val serviceError = chatFragment.requireContext().getString(R.string.service_temporarily_unavailable_title)
                        chatFragment.showWarning(serviceError)
                    }
                }
                is News.ShowMessageMenu -> chatFragment.eventRelay.accept(news.toScreenAction(chatFragment))
                is News.ShowFullScreenImage -> chatFragment.eventRelay.accept(ChatScreenAction.ShowFullScreenImage(news.image))
                // The menu, full-screen image and scroll cases are not run here. They are
                // forwarded as `ChatScreenAction` values through the fragment's `eventRelay`, so
                // whoever consumes that relay handles them.
                News.ScrollToBottom -> chatFragment.eventRelay.accept(ChatScreenAction.ScrollToBottom)
                else -> Unit
            }
        }
    }
}
