/*
 * Holds one conversation list feature across screen recreation and ties it to the application
 * instance that built it. feature() creates the feature on first use, and rettach() disposes and
 * forgets it, so the next feature() call builds a fresh one. The owner field lets feature() notice
 * a new application instance and rebuild the feature instead of handing out one made for the old
 * instance.
 */
package com.bratevan.net.di.featuresscope.dialogs

import androidx.core.app.NotificationManagerCompat
import arab.dating.app.ahlam.net.R
import belrevia.core.utils.domain.models.Gender
import belrevia.feature.chat_list.impl.data.ChatListApiService
import belrevia.feature.chat_list.impl.data.ChatListRepository
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.di.appscope.component.AppComponent
import com.bratevan.net.features.main.dialogs.DialogsFeature

/** Keeps the conversation list feature while its screen lives (across recreation). */
object DialogsScopedComponent {
    private var feature: DialogsFeature? = null
    /**
     * This field is set only in feature() after a create; rettach leaves it unchanged.
     */
    private var owner: BrateVanApplication? = null

    /** The feature of this application instance. */
    fun feature(): DialogsFeature {
        // On the first call owner is null, so rettach runs but finds no feature and does nothing.
        if (owner !== BrateVanApplication.getInstance()) rettach()
        return feature ?: create().also {
            feature = it
            owner = BrateVanApplication.getInstance()
        }
    }

    /** Drops the feature once its screen is gone for good. */
    fun rettach() {
        feature?.dispose()
        feature = null
    }

    private fun create(): DialogsFeature {
        val app = BrateVanApplication.getInstance()
        val appComponent = app.appScopedComponent.getComponent() as AppComponent
        val context = app.contextHolder.context
        val mainComponent = BrateVanApplication.getComponentsManager().getMainComponent()
        // The profile is read once here, so the gender passed below stays as it was when the
        // feature was built.
        val profile = mainComponent.myProfileDataSource().getMyProfile()
        return DialogsFeature(
            ChatListRepository({ app.retrofit.create(ChatListApiService::class.java) }, appComponent.getSchedulersProvider().background()),
            app.globalNewsDataSource,
            appComponent.getSchedulersProvider(),
            { NotificationManagerCompat.from(context).areNotificationsEnabled() },
            if (profile.isMale()) Gender.Male else Gender.Female,
            context.getString(R.string.contacts_empty_title),
            context.getString(R.string.contacts_empty_text),
            mainComponent.advertisingRepository().getContactListAdGroup()
        )
    }
}
