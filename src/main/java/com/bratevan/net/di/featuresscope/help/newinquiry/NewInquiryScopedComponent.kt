/*
 * Keeps one new inquiry feature, shared until release() disposes it. The feature is built on first
 * request over a repository that joins the profile source, the inquiry API, the news source and
 * the context holder.
 */
package com.bratevan.net.di.featuresscope.help.newinquiry

import com.bratevan.net.BrateVanApplication
import com.bratevan.net.data.main.help.newinquiry.InquiryApiService
import com.bratevan.net.data.main.help.newinquiry.InquiryDataSource
import com.bratevan.net.data.main.help.newinquiry.NewInquiryRepositoryImpl
import com.bratevan.net.di.appscope.component.AppComponent
import com.bratevan.net.features.main.help.newinquiry.NewInquiryFeature

/** Keeps the new inquiry feature while its screen lives (across recreation). */
object NewInquiryScopedComponent {
    private var feature: NewInquiryFeature? = null

    fun feature(): NewInquiryFeature = feature ?: create().also { feature = it }

    fun release() {
        feature?.dispose()
        feature = null
    }

    private fun create(): NewInquiryFeature {
        val app = BrateVanApplication.getInstance()
        // The data source gets a lambda, so the retrofit is read only when the data source asks
        // for the API.
        val repository = NewInquiryRepositoryImpl(
            BrateVanApplication.getComponentsManager().getMainComponent().myProfileDataSource(),
            InquiryDataSource { app.retrofit.create(InquiryApiService::class.java) },
            app.globalNewsDataSource,
            app.contextHolder
        )
        return NewInquiryFeature(repository, (app.appScopedComponent.getComponent() as AppComponent).getSchedulersProvider())
    }
}
