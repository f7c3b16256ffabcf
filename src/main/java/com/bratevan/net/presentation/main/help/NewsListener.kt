/*
 * Acts on help news: the Q&A news carries a url that openLink opens with the fragment's context,
 * and the inquiry news opens the form.
 */
package com.bratevan.net.presentation.main.help

import belrevia.core.utils.presentation.openLink
import com.bratevan.net.features.main.help.HelpFeature
import io.reactivex.functions.Consumer

/** Opens what the help buttons lead to. */
class NewsListener(private val fragment: HelpFragment) : Consumer<HelpFeature.News> {
    override fun accept(news: HelpFeature.News) {
        when (news) {
            is HelpFeature.News.OpenQaWebsite -> openLink(fragment.requireContext(), news.url)
            HelpFeature.News.OpenNewInquiry -> fragment.openNewInquiry()
        }
    }
}
