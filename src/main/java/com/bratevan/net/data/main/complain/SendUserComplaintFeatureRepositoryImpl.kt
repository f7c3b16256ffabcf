/*
 * Gathers what the complaint screen needs from the profile, complaint and news sources: the
 * member's paid or verified status and e-mail, the complaint types, a filtered news stream and a
 * localized unavailable title. sendComplaint passes its arguments unchanged to the complaint
 * source and returns that source's Single. Profile values come from getMyProfile() on each access,
 * so nothing is cached here and each read reflects the stored profile at that moment.
 */
package com.bratevan.net.data.main.complain

import arab.dating.app.ahlam.net.R

import com.bratevan.net.ContextHolder

import belrevia.feature.app_events.api.domain.GlobalNewsDataSource
import belrevia.feature.app_events.api.news.UpdatedMyProfileDataNews
import belrevia.feature.my_profile_api.domain.MyProfileDataSource

import io.reactivex.Observable
import io.reactivex.Single

class SendUserComplaintFeatureRepositoryImpl(
    private val userComplainDataSource: UserComplainDataSource,
    private val  myProfileDataSource: MyProfileDataSource,
    private val globalNewsDataSource: GlobalNewsDataSource,
    private val contextHolder: ContextHolder
) {

    internal val isPaidUser: Boolean
        get() = myProfileDataSource.getMyProfile().isPaidUser()

    internal val complaintTypes: Single<*>
        get() = userComplainDataSource.getComplaintTypes()

    /**
     * The string resource is resolved again on every call.
     */
    fun getUnavailableTitle() = contextHolder.getString(R.string.service_temporarily_unavailable_title)

    fun sendComplaint(
        userId: Int,
        complaintId: Int,
        phoneCode: String,
        phoneNumber: String,
        email: String?,
        message: String
    ): Single<*> {
        // Arguments are passed by position in the same order they arrive; email may be null and
        // goes through as is.
        return userComplainDataSource.sendComplaint(
            userId,
            complaintId,
            phoneCode,
            phoneNumber,
            email,
            message
        )
    }

    internal val email: String
        get() = myProfileDataSource.getMyProfile().getEmail()
    /**
     * Only the news that the member's profile was stored anew (e.g. a changed e-mail) pass through.
     */
    internal val suitableGlobalNewsChannel: Observable<*>
        get() = globalNewsDataSource.observeNews()
            .filter { t -> t is UpdatedMyProfileDataNews }

    internal val hasVerifiedProfile: Boolean
        get() = myProfileDataSource.getMyProfile().isVerified()
}
