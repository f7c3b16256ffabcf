/*
 * Pushes counts into the navigation chrome: the coin balance and per-item counters in the side
 * drawer, and badge counts on bottom-bar icons. Each internal update function delegates to a
 * private setter that finds the menu item by id and returns quietly if the item, its action view
 * or its badge drawable is absent. Drawer numbers live in a count_text TextView inside the item's
 * action view, while bottom-bar badges are drawn by the item's BottomBarIconWithBadgeDrawable
 * icon.
 */
package com.bratevan.net.impl.presentation

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import arab.dating.app.ahlam.net.R
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.bratevan.net.presentation.main.drawables.BottomBarIconWithBadgeDrawable

internal fun updateDrawerBalance(navView: NavigationView, coins: Int) {
    setDrawerBalanceText(navView, coins)
}

internal fun updateBottomBarBadge(bottomNav: BottomNavigationView, menuId: Int, count: Int) {
    setBottomBarBadgeCount(bottomNav, menuId, count)
}

internal fun updateDrawerBadge(navView: NavigationView, menuId: Int, count: Int) {
    setDrawerBadgeCount(navView, menuId, count)
}

private fun setDrawerBalanceText(navView: NavigationView, coins: Int) {
    val menuItem = navView.menu.findItem(R.id.drawer_balance) ?: return
    val actionView = menuItem.actionView ?: return
    val countText = actionView.findViewById<TextView>(R.id.count_text)
    countText.text = coins.toString()
}

private fun setBottomBarBadgeCount(bottomNav: BottomNavigationView, menuId: Int, count: Int) {
    val item = bottomNav.menu.findItem(menuId) ?: return
    val drawable = item.icon as? BottomBarIconWithBadgeDrawable ?: return
    val menuView = bottomNav.getChildAt(0) as BottomNavigationMenuView
    // Only the messages and guests items get a badge here; the index is the item's position among
    // the menu view's children, so any other id maps to null and the count is dropped.
    val index = when (menuId) {
        R.id.bottom_bar_messages -> 1
        R.id.bottom_bar_guests -> 2
        else -> null
    }
    if (index != null) {
        val iconView = menuView.getChildAt(index)
            .findViewById<ImageView?>(R.id.navigation_bar_item_icon_view)
        if (iconView != null) {
            // The icon view is resized to bottom_navigation_icon_size before the count is set on
            // the drawable.
            val newSize = iconView.resources.getDimensionPixelSize(R.dimen.bottom_navigation_icon_size)
            val lp = iconView.layoutParams as FrameLayout.LayoutParams
            lp.width = newSize
            lp.height = newSize
            iconView.layoutParams = lp
        }
        drawable.setBadgeCount(count)
    }
}

private fun setDrawerBadgeCount(navView: NavigationView, menuId: Int, count: Int) {
    val menuItem = navView.menu.findItem(menuId) ?: return
    val actionView = menuItem.actionView ?: return
    val countText = actionView.findViewById<TextView?>(R.id.count_text)
    // A count of zero or less clears the text and hides the whole action view; for example 3 shows
    // "3" and 0 shows nothing.
    countText?.text = if (count > 0) count.toString() else null
    actionView.visibility = if (count > 0) View.VISIBLE else View.GONE
}
