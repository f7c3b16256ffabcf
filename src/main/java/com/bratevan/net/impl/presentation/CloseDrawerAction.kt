/*
 * Keeps the side drawer's menu in step with the current fragment and decides whether the drawer
 * may be opened. A fragment with a drawer entry checks that entry and unlocks the drawer, while
 * any other fragment, or none, clears every check and locks the drawer closed.
 * startDrawerMenuNavSync applies this on every emission of currentFragmentFlow for as long as the
 * activity's lifecycleScope lives, and syncDrawerMenuWithFragment applies it once to the flow's
 * current value. Both use the same fragment-to-id mapping, so the two when blocks must stay
 * identical for them to agree.
 */
package com.bratevan.net.impl.presentation

import android.view.Menu
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import arab.dating.app.ahlam.net.R
import com.google.android.material.navigation.NavigationView
import com.bratevan.net.presentation.main.dialogs.DialogsFragment
import com.bratevan.net.presentation.main.gameofsympathy.GameOfSympathyContainerFragment
import com.bratevan.net.presentation.main.gifts.GiftsFragment
import com.bratevan.net.presentation.main.guests.GuestsFragment
import com.bratevan.net.presentation.main.help.HelpFragment
import com.bratevan.net.presentation.main.polls.PollsFragment
import com.bratevan.net.ui.fragments.main.MyPhotosFragment
import com.bratevan.net.ui.fragments.main.SettingsFragment
import belrevia.feature.liked_list.impl.presentation.LikesFragment
import belrevia.feature.search_members.impl.presentation.SearchMembersFragment
import kotlinx.coroutines.launch

// Hides the vertical scrollbar of the drawer's menu list when it is a RecyclerView.
internal fun removeScrollbar(navigationView: NavigationView?) {
    if (navigationView == null) return
    navigationView.isVerticalScrollBarEnabled
    // Only the first child is inspected; if it is not a RecyclerView nothing is changed.
    if (navigationView.getChildAt(0) is RecyclerView) {
        navigationView.getChildAt(0).isVerticalScrollBarEnabled = false
    }
}

/**
 * Clears the checked state of each top-level item; items inside submenus are not visited.
 */
private fun uncheckAllItems(menu: Menu) {
    (0 until menu.size()).forEach { i ->
        val item = menu.getItem(i)
        item.isChecked = false
    }
}

/** Starts a coroutine that collects the current fragment flow and syncs the drawer navigation menu. */
internal fun AppActivity.startDrawerMenuNavSync() {
    // Each call launches its own collector, which is cancelled with the activity's lifecycle
    // scope, so calling this twice runs two collectors.
    lifecycleScope.launch {
        currentFragmentFlow.collect { weakFragment ->
            val fragment = weakFragment?.get()
            val menuItemId = when (fragment) {
                is SearchMembersFragment -> R.id.drawer_search
                is GameOfSympathyContainerFragment -> R.id.drawer_game_of_sympathy
                is DialogsFragment -> R.id.drawer_message
                is MyPhotosFragment -> R.id.drawer_photo
                is LikesFragment -> R.id.drawer_sympathy
                is GuestsFragment -> R.id.drawer_guest
                is PollsFragment -> R.id.drawer_polls
                is GiftsFragment -> R.id.drawer_gifts
                is SettingsFragment -> R.id.drawer_settings
                is HelpFragment -> R.id.drawer_help
                else -> null
            }
            if (menuItemId != null) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                // If the id is missing from the drawer menu, findItem returns null and nothing
                // gets checked, but the drawer is still unlocked.
                drawerNavigationView.menu.findItem(menuItemId)?.isChecked = true
            } else {
                val menu = drawerNavigationView.menu
                uncheckAllItems(menu)
                // Locked closed stops the user from swiping the drawer open while a screen without
                // a drawer entry is shown.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
        }
    }
}

/** Syncs drawer menu with current fragment. */
internal fun AppActivity.syncDrawerMenuWithFragment() {
    // Reads the flow's value once, so unlike the collector this reflects only the fragment shown
    // at call time; a collected fragment counts as none.
    val currentFragment = currentFragmentFlow.value?.get()
    val menuItemId = when (currentFragment) {
        is SearchMembersFragment -> R.id.drawer_search
        is GameOfSympathyContainerFragment -> R.id.drawer_game_of_sympathy
        is DialogsFragment -> R.id.drawer_message
        is MyPhotosFragment -> R.id.drawer_photo
        is LikesFragment -> R.id.drawer_sympathy
        is GuestsFragment -> R.id.drawer_guest
        is PollsFragment -> R.id.drawer_polls
        is GiftsFragment -> R.id.drawer_gifts
        is SettingsFragment -> R.id.drawer_settings
        is HelpFragment -> R.id.drawer_help
        else -> null
    }
    if (menuItemId != null) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        drawerNavigationView.menu.findItem(menuItemId)?.isChecked = true
    } else {
        uncheckAllItems(drawerNavigationView.menu)
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }
}
