/*
 * Wires the gifts screen to GiftsFeature. setup hands the fragment's bind the feature, toWish (a
 * mapper from screen events to wishes), a transformer built on the fragment's resources, and the
 * fragment's own news consumer.
 */
package com.bratevan.net.presentation.main.gifts

import com.bratevan.net.features.main.gifts.GiftsFeature
import com.bratevan.net.features.main.gifts.GiftsFeature.Wish
import com.bratevan.net.features.main.gifts.State

/** Joins the gifts screen to its feature. */
class BindingsFactory(private val feature: GiftsFeature) {
    fun setup(fragment: GiftsFragment) {
        fragment.bind(feature, ::toWish, ViewModelTransformer(fragment.resources), fragment.newsConsumer)
    }

    /**
     * The when is exhaustive over the sealed UIEvent, so adding an event fails to compile until it
     * gets a wish here.
     */
    private fun toWish(event: UIEvent): Wish = when (event) {
        UIEvent.ClickReceivedTab -> Wish.SelectFilter(State.GiftsFilterByDirection.Received)
        UIEvent.ClickSentTab -> Wish.SelectFilter(State.GiftsFilterByDirection.Sent)
        UIEvent.SwipeToRefresh -> Wish.Refresh
        UIEvent.ScrollToNextPortionLabel -> Wish.LoadNext
        is UIEvent.ClickDialogItem -> Wish.OpenProfile(event.userId)
        UIEvent.ClickNavigationButton -> Wish.OpenMenu
        UIEvent.ClickBackPressedButton -> Wish.Back
        UIEvent.DisplayReceivedGifts -> Wish.MarkReceivedViewed
        UIEvent.ClickBoldMemberLabel -> Wish.ShowBoldMember
    }
}
