package com.bratevan.net.features.main.help

import com.badoo.mvicore.feature.ActorReducerFeature
import com.bratevan.net.data.main.help.StringKeys
import io.reactivex.Observable

/**
 * The help hub: its two titles follow the member's gender; the buttons lead to the questions and
 * answers website and to a new inquiry.
 */
class HelpFeature(isMale: Boolean, qaUrl: String) : ActorReducerFeature<HelpFeature.Wish, HelpFeature.News, HelpFeature.State, HelpFeature.News>(
    initialState = State(
        if (isMale) StringKeys.QaTitleTextKeyMale else StringKeys.QaTitleTextKeyFemale,
        if (isMale) StringKeys.InquiryTitleTextKeyMale else StringKeys.InquiryTitleTextKeyFemale
    ),
    actor = { _, wish ->
        Observable.just(
            when (wish) {
                Wish.OpenQa -> News.OpenQaWebsite(qaUrl)
                Wish.OpenNewInquiry -> News.OpenNewInquiry
            }
        )
    },
    reducer = { state, _ -> state },
    newsPublisher = { _, news, _ -> news }
) {
    data class State(val qaTitleTextKey: StringKeys?, val inquiryTitleTextKey: StringKeys?)

    sealed class Wish {
        object OpenQa : Wish()
        object OpenNewInquiry : Wish()
    }

    sealed class News {
        data class OpenQaWebsite(val url: String) : News()
        object OpenNewInquiry : News()
    }
}
