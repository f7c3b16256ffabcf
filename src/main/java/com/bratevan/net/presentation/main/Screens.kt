package com.bratevan.net.presentation.main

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

    /** Purchases (coins, subscription) belong to the app store, which isn't here: its subscriptions page. */
    fun subscription() = urlScreen("https://play.google.com/store/account/subscriptions")

    fun privilegeCarouselScreen(item: PrivilegeCarouselItem) = subscription()

    fun privilegesScreen(item: PrivilegeCarouselItem) = subscription()

    fun balanceScreen() = subscription()

    fun buyAbonementScreen() = subscription()

    fun urlScreen(url: String) = ActivityScreen("Url") { Intent(Intent.ACTION_VIEW, Uri.parse(url)) }

    fun avatarChangeScreen() = ActivityScreen("AvatarChange") { Intent(it, ChangeAvatarActivity_::class.java) }

}
