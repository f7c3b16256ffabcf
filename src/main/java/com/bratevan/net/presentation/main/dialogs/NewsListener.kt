package com.bratevan.net.presentation.main.dialogs

import com.bratevan.net.features.main.dialogs.DialogsFeature
import io.reactivex.functions.Consumer

/** Carries out the conversation list feature's one-off news on its screen. */
class NewsListener(private val fragment: DialogsFragment) : Consumer<DialogsFeature.News> {
    override fun accept(news: DialogsFeature.News) {
        when (news) {
            DialogsFeature.News.CloseScreen -> fragment.closeScreen()
            DialogsFeature.News.GoToPushNotificationsSettings -> fragment.goToPushNotificationsSettings()
        }
    }
}
