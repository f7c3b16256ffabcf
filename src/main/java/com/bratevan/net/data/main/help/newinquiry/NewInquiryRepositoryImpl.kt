/*
 * Serves the new-inquiry help screen by passing calls on to the inquiry source and reading the
 * member's profile. Fetching and sending inquiries return the inquiry source's Observables
 * unchanged. The profile checks and the e-mail call getMyProfile() each time, so they show the
 * latest stored profile. The news channel lets a screen react when that profile is saved again.
 */
package com.bratevan.net.data.main.help.newinquiry

import arab.dating.app.ahlam.net.R

import com.bratevan.net.ContextHolder
import com.bratevan.net.repositories.main.help.NewInquiryRepository

import belrevia.feature.app_events.api.domain.GlobalNewsDataSource
import belrevia.feature.app_events.api.news.UpdatedMyProfileDataNews
import belrevia.feature.my_profile_api.domain.MyProfileDataSource

import io.reactivex.Observable

class NewInquiryRepositoryImpl(
    private val  myProfileDataSource: MyProfileDataSource,
    private val inquiryDataSource: InquiryDataSource,
    private val globalNewsDataSource: GlobalNewsDataSource,
    private val contextHolder: ContextHolder
) : NewInquiryRepository {

    override fun getInquiries(): Observable<*> {
        return inquiryDataSource.getInquiries()
    }

    /**
     * Keeps only the news that the member's profile was stored anew (the e-mail may have
     * changed).
     */
    override fun getGlobalNewsChannel(): Observable<*> {
        return globalNewsDataSource.observeNews().filter { t -> t is UpdatedMyProfileDataNews }
    }

    override fun isPaidUser()= myProfileDataSource.getMyProfile().isPaidUser()
    override fun hasVerifiedProfile()  = myProfileDataSource.getMyProfile().isVerified()

    /**
     * Resolved from resources on each call.
     */
    override fun getUnavailableTitle() = contextHolder.getString(R.string.service_temporarily_unavailable_title)

    override fun sendInquiry(
        subjectId: Int,
        phoneCode: String,
        phoneNumber: String,
        email: String?,
        message: String
    ): Observable<*> {
        // Arguments are passed on in the same order. Email may be null, and no user id is sent
        // with an inquiry.
        return inquiryDataSource.sendInquiry(
            subjectId,
            phoneCode,
            phoneNumber,
            email,
            message
        )
    }

    override fun getEmail() = myProfileDataSource.getMyProfile().getEmail()
}
