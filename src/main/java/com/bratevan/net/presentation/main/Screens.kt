package com.bratevan.net.presentation.main

import belrevia.core.utils.rest.models.memberpolls.PollData
import belrevia.core.utils.presentation.common.PurchasesUnavailableFragment
import belrevia.core.utils.presentation.common.profile.ProfileInitialData
import belrevia.core.utils.domain.models.ChatInitialData
import com.bratevan.net.presentation.main.chat.ChatFragment
import com.bratevan.net.presentation.main.common.photopagerview.FullScreenPhotoFragment
import com.bratevan.net.presentation.main.gameofsympathy.GameOfSympathyContainerFragment
import com.bratevan.net.presentation.main.gifts.GiftsFragment
import com.bratevan.net.presentation.main.guests.GuestsFragment
import com.bratevan.net.presentation.main.help.HelpFragment
import com.bratevan.net.presentation.main.help.inquiry.NewInquiryFragment
import com.bratevan.net.presentation.main.polls.PollDetailsFragment_
import com.bratevan.net.presentation.main.polls.PollsFragment_
import com.bratevan.net.presentation.main.profile.ProfileFragment
import com.bratevan.net.presentation.main.welcome.MainWelcomeFragment
import android.content.Intent
import android.net.Uri
import belrevia.core.utils.presentation.common.privilege_carousel.PrivilegeCarouselItem
import com.bratevan.net.ui.activities.ChangeAvatarActivity_
import com.github.terrakok.cicerone.androidx.ActivityScreen
import com.github.terrakok.cicerone.androidx.FragmentScreen

/**
 * The app's screens for Cicerone's router (navigateTo, newRootScreen, ...).
 */
object Screens {
    private fun screen(key: String, create: () -> androidx.fragment.app.Fragment) = FragmentScreen(key) { create() }

    /** A poll's details; without pollData the next poll the member has not answered. */
    fun pollDetailsScreen(pollData: PollData?, alreadyAnswered: Boolean) = screen("PollDetails") {
        PollDetailsFragment_.builder().setPollData(pollData).setAlreadyAnswered(alreadyAnswered).build()
    }

    /** Another member's profile. */
    fun profile(initialData: ProfileInitialData) = screen("Profile") { ProfileFragment.newInstance(initialData) }

    fun profileScreen(initialData: ProfileInitialData) = profile(initialData)

    fun help() = screen("Help") { HelpFragment() }

    fun gifts() = screen("Gifts") { GiftsFragment() }

    fun guests() = screen("Guests") { GuestsFragment() }

    fun polls() = screen("Polls") { PollsFragment_() }

    fun newInquiry() = screen("NewInquiry") { NewInquiryFragment() }

    fun gameOfSympathy() = screen("GameOfSympathy") { GameOfSympathyContainerFragment() }

    fun chat(data: ChatInitialData) = screen("Chat") { ChatFragment.newInstance(data) }

    /** A member's photos full screen, from startWithPosition. */
    fun photoGallery(toolbarTitle: String, photoUrls: List<String>, startWithPosition: Int) = screen("PhotoGallery") {
        FullScreenPhotoFragment().apply {
            setTitle(toolbarTitle)
            setPhotoUrls(photoUrls)
            setStartPage(startWithPosition)
        }
    }

    /** Offers (subscription, coins, premium) all open the stand-in that says purchases are unavailable. */
    fun purchasesUnavailable() = screen("PurchasesUnavailable") { PurchasesUnavailableFragment() }

    fun abonementOffer(item: PrivilegeCarouselItem) = purchasesUnavailable()

    fun coinsOffer(item: PrivilegeCarouselItem) = purchasesUnavailable()

    fun premiumOffer(fromFilter: Boolean) = purchasesUnavailable()

    fun privilegeCarousel(item: PrivilegeCarouselItem) = purchasesUnavailable()

    /** The welcome steps of a new member. */
    fun mainWelcome() = screen("MainWelcome") { MainWelcomeFragment() }

    object PollDataScreen {
        @JvmStatic
        fun pollScreen(pollData: PollData, alreadyAnswered: Boolean) = pollDetailsScreen(pollData, alreadyAnswered)
    }
    /** Purchases (coins, subscription) belong to the app store, which isn't here: its subscriptions page. */
    fun subscription() = urlScreen("https://play.google.com/store/account/subscriptions")

    fun privilegeCarouselScreen(item: PrivilegeCarouselItem) = subscription()

    fun privilegesScreen(item: PrivilegeCarouselItem) = subscription()

    fun balanceScreen() = subscription()

    fun buyAbonementScreen() = subscription()

    fun urlScreen(url: String) = ActivityScreen("Url") { Intent(Intent.ACTION_VIEW, Uri.parse(url)) }

    fun avatarChangeScreen() = ActivityScreen("AvatarChange") { Intent(it, ChangeAvatarActivity_::class.java) }

}
