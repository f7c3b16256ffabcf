/*
 * Keeps the bottom navigation bar in step with the fragment on screen: each emitted weak fragment
 * reference is resolved, mapped to a bottom-bar menu id, and that id decides whether the bar is
 * shown and which item is checked.
 */
package com.bratevan.net.impl.presentation

import android.view.View
import androidx.fragment.app.Fragment
import arab.dating.app.ahlam.net.R
import com.bratevan.net.presentation.main.dialogs.DialogsFragment
import com.bratevan.net.presentation.main.gameofsympathy.GameOfSympathyContainerFragment
import com.bratevan.net.presentation.main.guests.GuestsFragment
import com.bratevan.net.ui.fragments.main.MyProfileFragment
import belrevia.feature.search_members.impl.presentation.SearchMembersFragment
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.FlowCollector

internal class BottomNavigationItemCollector(
    private val activity: AppActivity
) : FlowCollector<WeakReference<Fragment>?> {

    override suspend fun emit(value: WeakReference<Fragment>?) {
        // A null reference, or one whose fragment has already been collected, yields null and so
        // hides the bar.
        val fragment = value?.get()

        val menuItemId: Int? = when (fragment) {
            is SearchMembersFragment -> R.id.bottom_bar_search
            is GameOfSympathyContainerFragment -> R.id.bottom_bar_game_of_sympathy
            is DialogsFragment -> R.id.bottom_bar_messages
            is GuestsFragment -> R.id.bottom_bar_guests
            is MyProfileFragment -> R.id.bottom_bar_my_profile
            else -> null
        }

        // Any fragment outside the five mapped types hides the bar, and the previously checked
        // item is left as it was.
        if (menuItemId == null) {
            activity.bottomNavigationView.visibility = View.GONE
        } else {
            activity.bottomNavigationView.visibility = View.VISIBLE
            activity.bottomNavigationView.menu.findItem(menuItemId)?.isChecked = true
        }
    }
}
