/*
 * Binds the main screen's drawer, drawer header and bottom bar to an AppView.Model and turns taps
 * on them into Events. The views are looked up once, listeners are wired, and a diff renderer is
 * built whose blocks each compare one slice of the model and touch the views only when that slice
 * changed. One block rebuilds the whole drawer menu when the general screen changes and then
 * reapplies balance, badges and titles onto the fresh items. The other blocks keep those items
 * current on later models.
 */
package com.bratevan.net.impl.presentation

import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.updatePadding
import androidx.drawerlayout.widget.DrawerLayout
import arab.dating.app.ahlam.net.R
import com.arkivanov.mvikotlin.core.utils.diff
import com.arkivanov.mvikotlin.core.view.BaseMviView
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.liulishuo.magicprogresswidget.MagicProgressBar
import com.bratevan.net.impl.presentation.AppView.Model
import com.bratevan.net.presentation.common.views.IconButton
import com.bratevan.net.presentation.main.drawables.BottomBarIconWithBadgeDrawable
import belrevia.core.utils.domain.models.Gender
import belrevia.core.utils.presentation.common.AvatarSwitcherView
import belrevia.core.utils.presentation.common.doOnApplyWindowInsets
import me.leolin.shortcutbadger.ShortcutBadger

/**
 * rootView must contain the drawer, navigation and bottom navigation ids. Its context must be an
 * AppActivity, because the menu rebuild casts it.
 */
internal class AppViewImpl(
    private val rootView: View
) : BaseMviView<Model, Event>(), AppView {

    private val drawerLayout: DrawerLayout = rootView.findViewById(R.id.drawer_layout)
    private val navigationView: NavigationView = rootView.findViewById(R.id.navigation_view)
    private val bottomNavigationView: BottomNavigationView = rootView.findViewById(R.id.bottom_navigation_view)

    /**
     * Assigned once at the end of init. render depends on it, so rendering works only after
     * construction finishes.
     */
    override val renderer: ViewRenderer<Model>

    init {
        // Header index 0 may be absent. Everything header-related is skipped on null, both here
        // and in each renderer block.
        val header = navigationView.getHeaderView(0)
        header?.let {
            // Pads the header top by the system window inset reported for rootView, so its content
            // sits below the status bar area.
            rootView.doOnApplyWindowInsets { insets ->
                it.updatePadding(top = insets.systemWindowInsetTop)
            }

            it.setOnClickListener {
                onDrawerHeaderClick()
            }

            it.findViewById<IconButton>(R.id.buy_abonement_button)?.setOnClickListener {
                onBuyAbonementClick()
            }
        }

        navigationView.setNavigationItemSelectedListener {
            onDrawerItemSelected(it)
        }

        // Messages and guests are the only bottom items whose counts are pushed through
        // updateBottomBarBadge below. They get BottomBarIconWithBadgeDrawable icons here, before
        // any rendering.
        bottomNavigationView.menu.findItem(R.id.bottom_bar_messages).icon =
            BottomBarIconWithBadgeDrawable(rootView.context, R.mipmap.ic_bottom_bar_messages)
        bottomNavigationView.menu.findItem(R.id.bottom_bar_guests).icon =
            BottomBarIconWithBadgeDrawable(rootView.context, R.mipmap.ic_bottom_bar_guests)
        // The Boolean returned by onBottomItemSelected decides whether the tapped item is shown as
        // selected.
        bottomNavigationView.setOnItemSelectedListener {
            onBottomItemSelected(it)
        }

        renderer = diff {
            // Compares only userGeneralScreen, so changes to other fields never trigger this
            // block. Clearing and inflating replace every drawer item, which drops any title or
            // badge set on the old items. For that reason the balance, all five badges and the
            // sympathy title are written again from the same model after
            // syncDrawerMenuWithFragment. GameOfSympathy and SearchMembers inflate different
            // menus, and a screen matching neither leaves the menu empty.
            diff(
                get = { it },
                compare = { new, old -> new.userGeneralScreen == old.userGeneralScreen },
                set = { model ->
                    navigationView.menu.clear()
                    val screen = model.userGeneralScreen
                    if (screen == Model.UserGeneralScreen.GameOfSympathy) {
                        navigationView.inflateMenu(R.menu.drawer_menu_like_or_not_variant)
                    } else if (screen == Model.UserGeneralScreen.SearchMembers) {
                        navigationView.inflateMenu(R.menu.drawer_menu)
                    }
                    (rootView.context as AppActivity).syncDrawerMenuWithFragment()
                    updateDrawerBalance(navigationView, model.balance)
                    updateDrawerBadge(navigationView, R.id.drawer_message, model.messagesCount)
                    updateDrawerBadge(navigationView, R.id.drawer_guest, model.guestsCount)
                    updateDrawerBadge(navigationView, R.id.drawer_daily_rewards, model.dailyRewardsCount)
                    updateDrawerBadge(navigationView, R.id.drawer_sympathy, model.sympathyCount)
                    updateDrawerBadge(navigationView, R.id.drawer_gifts, model.giftsCount)
                    navigationView.menu.findItem(R.id.drawer_sympathy)?.setTitle(
                        when (model.gender) {
                            is Gender.Male -> R.string.drawer_like_me_m_item
                            is Gender.Female -> R.string.drawer_like_me_f_item
                        }
                    )
                }
            )

            diff(
                get = { it.avatarUrls to it.gender },
                set = { (avatarPaths, gender) ->
                    navigationView.getHeaderView(0)?.let { header ->
                        val avatarView: AvatarSwitcherView = header.findViewById(R.id.member_avatar_image)
                        // The first URL, or an empty string for an empty list, is passed as the
                        // second argument. The last flag is true only for Gender.Male.
                        avatarView.setAvatars(avatarPaths, avatarPaths.firstOrNull() ?: "", gender is Gender.Male)
                    }
                }
            )

            diff(
                get = { it.name },
                set = { nameText ->
                    navigationView.getHeaderView(0)?.let { header ->
                        header.findViewById<TextView>(R.id.name_text).text = nameText
                    }
                }
            )

            // A resource id of 0 removes the start drawable, so an unverified user's name shows no
            // icon.
            diff(
                get = { it.isVerified },
                set = { isVerified ->
                    navigationView.getHeaderView(0)?.let { header ->
                        header.findViewById<TextView>(R.id.name_text)
                            .setCompoundDrawablesRelativeWithIntrinsicBounds(
                                if (isVerified) R.mipmap.ic_verified else 0, 0, 0, 0
                            )
                    }
                }
            )

            diff(
                get = { it.city },
                set = { cityText ->
                    navigationView.getHeaderView(0)?.let { header ->
                        header.findViewById<TextView>(R.id.city_text).text = cityText
                    }
                }
            )

            // progressNumber is treated as a percentage. For example, 35 gives percent 0.35 and,
            // being at least 20 but under 50, the profile_progress_20_49 colour. 19 gives the 0_19
            // colour, and 50 or more gives the 50_100 colour.
            diff(
                get = { it.progress },
                set = { progressNumber ->
                    navigationView.getHeaderView(0)?.let { header ->
                        header.findViewById<MagicProgressBar>(R.id.fill_indicator).apply {
                            percent = progressNumber / 100f
                            setFillColor(
                                when {
                                    progressNumber < 20 ->
                                        ContextCompat.getColor(context, R.color.profile_progress_0_19)

                                    progressNumber < 50 ->
                                        ContextCompat.getColor(context, R.color.profile_progress_20_49)

                                    else ->
                                        ContextCompat.getColor(context, R.color.profile_progress_50_100)
                                }
                            )
                        }

                        // The description is formatted from the same number, so the bar and the
                        // text always show the same progress.
                        header.findViewById<TextView>(R.id.indicator_description)
                            .apply {
                                text = context.getString(R.string.profile_progress_title, progressNumber)
                            }
                    }
                }
            )

            // Handles gender changes that leave the screen unchanged. The sympathy title is also
            // set in the first block because a menu rebuild loses it. The bottom bar title is set
            // only here.
            diff(
                get = { it.gender },
                set = { gender ->
                    navigationView.menu.findItem(R.id.drawer_sympathy)?.apply {
                        setTitle(
                            when (gender) {
                                is Gender.Male -> R.string.drawer_like_me_m_item
                                is Gender.Female -> R.string.drawer_like_me_f_item
                            }
                        )
                    }
                    bottomNavigationView.menu.findItem(R.id.bottom_bar_game_of_sympathy)?.apply {
                        setTitle(
                            when (gender) {
                                is Gender.Male -> R.string.bottom_navigation_titles_item_game_of_sympathy_m
                                is Gender.Female -> R.string.bottom_navigation_titles_item_game_of_sympathy_f
                            }
                        )
                    }
                }
            )

            // Compares just visibility and text, so the button is updated when either changes and
            // is left alone for every other model change.
            diff(
                get = { it },
                compare = { new, old ->
                    new.isBuyAbonementVisible == old.isBuyAbonementVisible &&
                            new.buyAbonementText == old.buyAbonementText
                },
                set = { model ->
                    navigationView.getHeaderView(0)?.findViewById<IconButton>(R.id.buy_abonement_button)?.apply {
                        if (model.isBuyAbonementVisible) show() else hide()
                        setText(model.buyAbonementText)
                    }
                }
            )

            // Sets the launcher icon badge to this count through ShortcutBadger whenever the count
            // changes.
            diff(
                get = { it.shortcutBadgeCount },
                set = { shortcutCount ->
                    ShortcutBadger.applyCount(rootView.context, shortcutCount)
                }
            )

            // This and the following count blocks update the current menu items when a value
            // changes without a screen change. Messages and guests also update their bottom bar
            // badges, which the first block never touches.
            diff(
                get = { it.balance },
                set = { balance -> updateDrawerBalance(navigationView, balance) }
            )

            diff(
                get = { it.messagesCount },
                set = { messagesCount ->
                    updateDrawerBadge(navigationView, R.id.drawer_message, messagesCount)
                    updateBottomBarBadge(bottomNavigationView, R.id.bottom_bar_messages, messagesCount)
                }
            )

            diff(
                get = { it.guestsCount },
                set = { guestsCount ->
                    updateDrawerBadge(navigationView, R.id.drawer_guest, guestsCount)
                    updateBottomBarBadge(bottomNavigationView, R.id.bottom_bar_guests, guestsCount)
                }
            )

            diff(
                get = { it.dailyRewardsCount },
                set = { dailyRewardsCount ->
                    updateDrawerBadge(navigationView, R.id.drawer_daily_rewards, dailyRewardsCount)
                }
            )

            diff(
                get = { it.sympathyCount },
                set = { sympathyCount -> updateDrawerBadge(navigationView, R.id.drawer_sympathy, sympathyCount) }
            )

            diff(
                get = { it.giftsCount },
                set = { giftsCount -> updateDrawerBadge(navigationView, R.id.drawer_gifts, giftsCount) }
            )
        }
    }

    /**
     * The diff renderer calls every set on the first model and afterwards only for slices whose
     * compare reports a change.
     */
    override fun render(model: Model) {
        renderer.render(model)
    }

    /**
     * The event is dispatched before the drawer closes. The buy button handler below follows the
     * same order.
     */
    private fun onDrawerHeaderClick() {
        dispatch(Event.ClickDrawerHeader)
        drawerLayout.closeDrawers()
    }

    private fun onBuyAbonementClick() {
        dispatch(Event.ClickDrawerGetAbonementButton)
        drawerLayout.closeDrawers()
    }

    /**
     * Tapping the already checked item only closes the drawer and dispatches nothing. Every path
     * returns false, so NavigationView never marks the tapped item as selected from this listener.
     */
    private fun onDrawerItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.isChecked) {
            drawerLayout.closeDrawers()
        } else {
            // Ids that are not listed fall to else and return without dispatching or closing the
            // drawer.
            when (menuItem.itemId) {
                R.id.drawer_search -> dispatch(Event.ClickDrawerSearch)
                // The balance item leaves the drawer open
                R.id.drawer_balance -> {
                    dispatch(Event.ClickDrawerBalance)
                    return false
                }
                R.id.drawer_daily_rewards -> dispatch(Event.ClickDrawerDailyRewards)
                R.id.drawer_message -> dispatch(Event.ClickDrawerMessages)
                R.id.drawer_guest -> dispatch(Event.ClickDrawerMyGuests)
                R.id.drawer_sympathy -> dispatch(Event.ClickDrawerSympathies)
                R.id.drawer_gifts -> dispatch(Event.ClickDrawerGifts)
                R.id.drawer_photo -> dispatch(Event.ClickDrawerMyPhoto)
                R.id.drawer_game_of_sympathy -> dispatch(Event.ClickDrawerGameOfSympathy)
                R.id.drawer_polls -> dispatch(Event.ClickDrawerPolls)
                R.id.drawer_settings -> dispatch(Event.ClickDrawerSettings)
                R.id.drawer_help -> dispatch(Event.ClickDrawerHelp)
                else -> return false
            }
            // Reached only for the listed items other than balance.
            drawerLayout.closeDrawers()
        }
        return false
    }

    /**
     * Ids that are not listed dispatch nothing.
     */
    private fun onBottomItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.bottom_bar_search -> dispatch(Event.ClickBottomBarSearch)
            R.id.bottom_bar_messages -> dispatch(Event.ClickBottomBarMessages)
            R.id.bottom_bar_game_of_sympathy -> dispatch(Event.ClickBottomBarGameOfSympathy)
            R.id.bottom_bar_guests -> dispatch(Event.ClickBottomBarMyGuests)
            R.id.bottom_bar_my_profile -> dispatch(Event.ClickBottomBarMyProfile)
        }
        // Because this is always true, the bottom bar shows any tapped item as selected, including
        // ones that dispatched nothing.
        return true
    }
}
