/*
 * Keeps one report feature for the report data the screen was opened with. inject compares the
 * fragment's initial data with the stored owner by identity. The same object reuses the feature
 * across recreation, while a different object disposes the feature and builds a new one. release()
 * disposes and forgets the feature, so the next inject builds again.
 */
package com.bratevan.net.di.main.complaint

import arab.dating.app.ahlam.net.R
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.data.main.complain.ComplaintApiService
import com.bratevan.net.data.main.complain.SendUserComplaintFeatureRepositoryImpl
import com.bratevan.net.data.main.complain.UserComplainDataSourceImpl
import com.bratevan.net.di.appscope.component.AppComponent
import com.bratevan.net.features.main.complaint.UserComplaintFeature
import com.bratevan.net.presentation.main.common.complaint.BindingsFactory
import com.bratevan.net.presentation.main.common.complaint.UserComplaintFragment

/** The report screen's feature, kept while the screen lives (across recreation). */
object UserComplaintUIInjector {
    private var feature: UserComplaintFeature? = null
    /**
     * Reuse is decided by identity, not equality, so an equal copy of the data still counts as a
     * new owner.
     */
    private var owner: Any? = null

    fun component(fragment: UserComplaintFragment) = Component

    fun release() {
        feature?.dispose()
        feature = null
    }

    object Component {
        fun inject(fragment: UserComplaintFragment) {
            // On the first inject owner is null, so release runs with no feature and does nothing.
            if (owner !== fragment.initialData) release()
            fragment.bindingsFactory = BindingsFactory(feature ?: create(fragment.initialData).also {
                feature = it
                owner = fragment.initialData
            })
        }
    }

    private fun create(data: UserComplaintFragment.InitialData): UserComplaintFeature {
        val app = BrateVanApplication.getInstance()
        val appComponent = app.appScopedComponent.getComponent() as AppComponent
        val repository = SendUserComplaintFeatureRepositoryImpl(
            UserComplainDataSourceImpl({ app.retrofit.create(ComplaintApiService::class.java) }, appComponent.getSchedulersProvider().background()),
            BrateVanApplication.getComponentsManager().getMainComponent().myProfileDataSource(),
            app.globalNewsDataSource,
            app.contextHolder
        )
        // The photo shown is the photo URL if it is set, otherwise the first of the photos, or
        // null when both are missing.
        return UserComplaintFeature(
            data.memberId,
            UserComplaintFeature.State.UserInfo(
                data.userName, data.age, data.photoUrl ?: data.photos.firstOrNull(),
                app.contextHolder.getString(R.string.complain_titles_report_member), data.gender
            ),
            repository,
            appComponent.getSchedulersProvider()
        )
    }
}
