/*
 * Wires the guests screen: setup hands the fragment's bind the feature, toWish, a transformer
 * built on the fragment's resources, and a NewsListener on the same fragment.
 */
package com.bratevan.net.presentation.main.guests

import com.bratevan.net.features.main.guests.GuestsFeature
import com.bratevan.net.features.main.guests.GuestsFeature.Wish
import com.bratevan.net.models.entities.main.guests.GuestsFilterByUsers

/** Joins the guests screen to its feature. */
class BindingsFactory(private val feature: GuestsFeature) {
    fun setup(fragment: GuestsFragment) {
        fragment.bind(feature, ::toWish, ViewModelTransformer(fragment.resources), NewsListener(fragment))
    }

    /**
     * Several events share one wish. The navigation and back buttons both go back, swipe and
     * RefreshRequest both refresh, and the Active tab selects VisitedRecently.
     */
    private fun toWish(event: UIEvent): Wish? = when (event) {
        UIEvent.ClickNavigationButton, UIEvent.ClickBackPressedButton -> Wish.Back
        UIEvent.ClickTabAll -> Wish.SelectFilter(GuestsFilterByUsers.All)
        UIEvent.ClickTabActive -> Wish.SelectFilter(GuestsFilterByUsers.VisitedRecently)
        UIEvent.ClickTabFavorites -> Wish.SelectFilter(GuestsFilterByUsers.Favorites)
        UIEvent.SwipeToRefresh, UIEvent.RefreshRequest -> Wish.Refresh
        UIEvent.ScrollToNextPortionLabel -> Wish.LoadNext
        is UIEvent.ClickDialogItem -> Wish.OpenProfile(event.id)
        UIEvent.DisplayReceivedGifts -> Wish.MarkViewed
        UIEvent.ClickHighlightedTitle -> Wish.ShowBoldMember
    }
}
