package com.bratevan.net.presentation.main

import com.github.terrakok.cicerone.androidx.FragmentScreen

/**
 * The app's screens for Cicerone's router (navigateTo, newRootScreen, ...).
 */
object Screens {
    private fun screen(key: String, create: () -> androidx.fragment.app.Fragment) = FragmentScreen(key) { create() }
}
