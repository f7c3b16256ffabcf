package com.bratevan.net.repositories.myprofile

import belrevia.feature.app_events.api.domain.GlobalNewsDataSource
import belrevia.feature.app_events.api.news.NeedUpdateMyProfileDataNews
import belrevia.feature.app_events.api.news.UpdatedMyProfileDataNews
import io.reactivex.Observable

/**
 * The member's own profile for My profile: asks for a fresh copy from the server and tells when a
 * new one is stored.
 */
class MyProfileRepository(private val globalNewsDataSource: GlobalNewsDataSource) {
    fun requestProfileUpdate() = globalNewsDataSource.sendNews(NeedUpdateMyProfileDataNews())

    fun observeProfileUpdates(): Observable<Any> =
        globalNewsDataSource.observeNews().filter { it is UpdatedMyProfileDataNews }.map { it }
}
