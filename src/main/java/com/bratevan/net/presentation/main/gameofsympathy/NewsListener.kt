/*
 * Turns each News event from the game into one call on GameOfSympathyContainerFragment: opening a
 * profile, chat, photo gallery or offer screens, or writing an error text into the fragment's
 * composeState. Because it implements RxJava's Consumer<News>, it can be passed wherever such a
 * consumer is expected. accept maps each subtype to a single action, and Finish maps to none. Its
 * only state is the fragment reference.
 */
package com.bratevan.net.presentation.main.gameofsympathy

import arab.dating.app.ahlam.net.R
import belrevia.core.utils.domain.models.ChatInitialData
import belrevia.core.utils.domain.models.Gender
import belrevia.core.utils.domain.models.profile.OnlineStatus
import belrevia.core.utils.presentation.common.profile.ProfileInitialData
import belrevia.feature.like_or_not.api.domain.gameofsympathy.News
import io.reactivex.functions.Consumer

class NewsListener(private val fragment: GameOfSympathyContainerFragment) : Consumer<News> {
    override fun accept(news: News) {
        // Object cases are matched by equality, and data-carrying cases are matched by is so their
        // fields can be read.
        when(news) {
            is News.ShowProfile -> {
                // Inside with, gender, name, userId, age and photos belong to news.profile. isMale
                // is true only for Gender.Male, and photoUrl is null when photos is null or empty.
                with(news.profile) {
                    fragment.openProfile(
                        ProfileInitialData(
                            isMale = gender == Gender.Male,
                            name = name,
                            id = userId,
                            age = age,
                            photoUrl = photos?.firstOrNull()?.url
                        )
                    )
                }
            }
            News.ShowFilter -> fragment.openPremiumOffer()
            News.GetAbonement -> fragment.getAbonement()
            News.GetCoins -> fragment.openCoinsOffer()
            News.StopAdvertising -> fragment.stopAdvertising()
            News.TurnOnPushNotify -> fragment.goToPushNotificationsSettings()
            is News.ServiceError -> {
                // An empty message falls back to the generic unavailable title: "" shows that
                // resource, while "Busy" shows "Busy".
                fragment.composeState.value = news.message.takeIf { it.isNotEmpty() }
                        ?: fragment.getString(R.string.service_temporarily_unavailable_title)
            }
            // Network errors always show the same generic text.
            News.NetworkError -> {
                fragment.composeState.value = fragment.getString(R.string.service_temporarily_unavailable_title)
            }
            is News.ShowChat -> {
                // Any gender other than Male becomes Female, and onlineStatus is a new default
                // OnlineStatus rather than a value taken from chatData.
                fragment.openChat(
                    ChatInitialData(
                        userId = news.chatData.userId,
                        name = news.chatData.name,
                        description = news.chatData.description,
                        age = news.chatData.age,
                        location = news.chatData.location,
                        gender = news.chatData.gender.takeIf { it == Gender.Male } ?: Gender.Female,
                        photoUrl = news.chatData.photos?.firstOrNull()?.url,
                        onlineStatus = OnlineStatus())
                )
            }
            is News.ShowFullSizePhoto -> {
                // The title joins name and age, so name "Sam" with age 25 gives "Sam, 25". index
                // becomes the gallery's starting position.
                fragment.openPhotoGallery(
                    toolbarTitle = "${news.name}, ${news.age}",
                    photoUrls = news.photo.map { it.url },
                    startWithPosition = news.index)
            }
            News.Finish -> {
                // Ничего не делаем
            }
        }
    }
}
