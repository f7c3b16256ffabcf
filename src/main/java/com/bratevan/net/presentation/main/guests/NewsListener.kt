/*
 * Turns each piece of guests news into a fragment call: open a profile with the news data,
 * navigate back, or show the bold member dialog.
 */
package com.bratevan.net.presentation.main.guests

import com.bratevan.net.features.main.guests.GuestsFeature
import io.reactivex.functions.Consumer

/** Carries out what the guests feature asks of its screen. */
class NewsListener(private val fragment: GuestsFragment) : Consumer<GuestsFeature.News> {
    override fun accept(news: GuestsFeature.News) {
        when (news) {
            is GuestsFeature.News.OpenProfile -> fragment.openProfile(news.data)
            GuestsFeature.News.GoBack -> fragment.navigateBack()
            GuestsFeature.News.ShowBoldMemberDialog -> fragment.showBoldMemberDialog()
        }
    }
}
