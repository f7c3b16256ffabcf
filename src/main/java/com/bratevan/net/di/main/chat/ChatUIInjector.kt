/*
 * Keeps one chat feature per chat uuid in a map, so each open chat keeps its own feature across
 * recreation and different chats stay apart. inject looks up or builds the feature for the type's
 * uuid and wraps it in the fragment's bindings factory. release removes and disposes the feature
 * for a uuid.
 */
package com.bratevan.net.di.main.chat

import androidx.core.app.NotificationManagerCompat
import arab.dating.app.ahlam.net.R
import belrevia.core.utils.domain.models.Gender
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.data.main.chat.ChatApiService
import com.bratevan.net.data.main.chat.ChatRepository
import com.bratevan.net.di.appscope.component.AppComponent
import com.bratevan.net.features.main.chat.ChatFeature
import com.bratevan.net.features.main.common.UserInitialType
import com.bratevan.net.presentation.main.chat.BindingsFactory
import com.bratevan.net.presentation.main.chat.ChatFragment

/** The chat features, one per open chat (by its uuid), kept until their screen is gone for good. */
object ChatUIInjector {
    private val features = HashMap<String, ChatFeature>()

    fun component(fragment: ChatFragment, type: UserInitialType) = Component(type)

    fun release(fragment: ChatFragment, uuid: String) {
        // An unknown uuid removes nothing, so nothing is disposed. For example, with features held
        // for "a" and "b", releasing "a" disposes only that one and leaves "b".
        features.remove(uuid)?.dispose()
    }

    class Component(private val type: UserInitialType) {
        fun inject(fragment: ChatFragment) {
            // getOrPut builds a feature only when the uuid has none yet; a second inject for the
            // same uuid reuses it.
            fragment.bindingsFactory = BindingsFactory(features.getOrPut(type.uuid) { create(type) })
        }
    }

    private fun create(type: UserInitialType): ChatFeature {
        val app = BrateVanApplication.getInstance()
        val appComponent = app.appScopedComponent.getComponent() as AppComponent
        val context = app.contextHolder.context
        val profiles = BrateVanApplication.getComponentsManager().getMainComponent().myProfileDataSource()
        // The member id and the notification state are lambdas, read when the feature needs them.
        // Gender is fixed here.
        return ChatFeature(
            type,
            ChatRepository(
                { app.retrofit.create(ChatApiService::class.java) },
                { profiles.getMyProfile().getMemberId() },
                appComponent.getSchedulersProvider().background()
            ),
            app.globalNewsDataSource,
            appComponent.getSchedulersProvider(),
            if (profiles.getMyProfile().isMale()) Gender.Male else Gender.Female,
            { NotificationManagerCompat.from(context).areNotificationsEnabled() },
            { name -> context.getString(R.string.match_likes_subtitle, name) }
        )
    }
}
