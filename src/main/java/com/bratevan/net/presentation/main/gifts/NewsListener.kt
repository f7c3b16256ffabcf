/*
 * Turns each piece of gifts news into a fragment call: open a profile with the news data, go back,
 * show the bold member dialog, or open the menu.
 */
package com.bratevan.net.presentation.main.gifts

import belrevia.core.utils.presentation.common.BelreviaActivityBase
import com.bratevan.net.features.main.gifts.GiftsFeature
import io.reactivex.functions.Consumer

/** Carries out what the gifts feature asks of its screen. */
class NewsListener(private val fragment: GiftsFragment) : Consumer<GiftsFeature.News> {
    override fun accept(news: GiftsFeature.News) {
        when (news) {
            is GiftsFeature.News.OpenProfile -> fragment.openProfile(news.data)
            // The menu opens only when the host activity is a BelreviaActivityBase with a home
            // indicator action set; otherwise this news does nothing.
            GiftsFeature.News.OpenMenu -> (fragment.activity as? BelreviaActivityBase)?.homeIndicatorClickAction?.invoke()
            GiftsFeature.News.GoBack -> fragment.goBack()
            GiftsFeature.News.ShowBoldMemberDialog -> fragment.showBoldMemberDialog()
        }
    }
}
