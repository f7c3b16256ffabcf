package com.bratevan.net.presentation.main.chat

import com.bratevan.net.features.main.chat.ChatFeature

/** Joins the chat screen to its feature: events are the wishes, states become view models, news go to [NewsListener]. */
class BindingsFactory(private val feature: ChatFeature) {
    fun setup(fragment: ChatFragment) {
        fragment.bind(feature, { it }, ViewModelTransformer(fragment), NewsListener(fragment))
    }
}
