package com.bratevan.net.business.innernotifications

import belrevia.core.network.api.domain.models.chat.successOnly
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource
import belrevia.feature.app_events.api.news.NeedUpdateCounters
import belrevia.feature.my_profile_api.domain.MyProfileDataSource
import belrevia.feature.my_profile_api.domain.models.entity.MyProfile
import belrevia.feature.new_events_counter.api.domain.NewEventsCounterDataStore
import com.bratevan.net.data.innernotifications.InnerNotificationsApiService
import com.bratevan.net.models.entities.innernotifications.InnerNotificationsEntity
import com.bratevan.net.utils.command.UserCommand
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/** The in-app notifications: the long-poll event stream and what the events change in the app. */
class InnerNotificationsInteractor(
    private val apiService: () -> InnerNotificationsApiService,
    private val userCommand: UserCommand,
    private val myProfileDataSource: MyProfileDataSource,
    private val newEventsCounterDataStore: NewEventsCounterDataStore,
    private val globalNewsDataSource: GlobalNewsDataSource
) {
    /** The next events (the request waits off the main thread); fails unless the server answers success. */
    fun getData(): Single<InnerNotificationsEntity> =
        apiService().getNotifications().successOnly().subscribeOn(Schedulers.io())

    /** A chat got new messages: the counters are asked for again (the server counts them). */
    fun updateNewMessagesCount(senderId: Int, newMessagesCount: Int) = globalNewsDataSource.sendNews(NeedUpdateCounters())

    fun getMyUserId(): Int = userCommand.getMemberId()

    fun getMyProfileData(): MyProfile = myProfileDataSource.getMyProfile()

    /** The member read a chat's messages on another device: the counters are asked for again. */
    fun onMessagesViewed(memberId: Int) = globalNewsDataSource.sendNews(NeedUpdateCounters())

    /** The member read all messages on another device. */
    fun onAllMessagesViewed() =
        newEventsCounterDataStore.update(newEventsCounterDataStore.getCounters().copy(messages = 0))

    fun logError(message: String) = FirebaseCrashlytics.getInstance().log(message)
}
