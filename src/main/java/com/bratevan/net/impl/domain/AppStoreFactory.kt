/*
 * Creates the app-wide MVIKotlin store. On bootstrap the executor follows the member's profile, a
 * coroutine Flow, and the new-event counters, an Rx stream, and turns each value into a Msg that
 * the reducer copies into State. Intents become Navigate or ShowMessage labels. Init picks the
 * first screen from a deep link, a push or the start target, and some links first call the server
 * through LinkApiService. Rx subscriptions are gathered in one CompositeDisposable that the
 * executor disposes along with the store.
 */
package com.bratevan.net.impl.domain

import arab.dating.app.ahlam.net.R
import belrevia.core.profile.api.domain.models.SubscriptionButtonOption
import belrevia.core.profile.api.domain.models.SubscriptionsOption
import belrevia.core.utils.domain.models.DeepLinkingDataModel
import belrevia.core.utils.domain.models.Gender
import belrevia.core.utils.domain.models.NotificationDataModel
import belrevia.core.utils.rest.MessageServerModel
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource
import belrevia.feature.app_events.api.news.NeedUpdateCounters
import belrevia.feature.app_events.api.news.NeedUpdateMyProfileDataNews
import belrevia.feature.my_profile_api.domain.MyProfileDataSource
import belrevia.feature.my_profile_api.domain.models.entity.MyProfile
import belrevia.feature.search_members.impl.data.MembersListApiService
import belrevia.feature.new_events_counter.api.domain.NewEventsCounterDataStore
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.api.domain.AppStore
import com.bratevan.net.api.domain.AppStore.Intent
import com.bratevan.net.api.domain.AppStore.Label
import com.bratevan.net.api.domain.AppStore.State
import com.bratevan.net.api.domain.AppStore.Target
import io.reactivex.Single
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Builds the AppStore: its state follows the member's profile and the new-event counters; taps,
 * links and pushes become the screens to open.
 */
class AppStoreFactory(
    private val storeFactory: StoreFactory,
    private val myProfileDataSource: MyProfileDataSource,
    private val newEventsCounterDataStore: NewEventsCounterDataStore,
    private val globalNewsDataSource: GlobalNewsDataSource,
    private val linkApiService: () -> LinkApiService
) {
    /** What the app's links ask of the server. */
    interface LinkApiService {
        /** The hash of the link in the confirmation mail. */
        @FormUrlEncoded
        @POST("/")
        fun confirmEmail(
            @Field("hash") hash: String,
            @Field("service") service: String = "MemberProfile",
            @Field("task") task: String = "ConfirmEmail"
        ): Single<MessageServerModel>

        /** The member a profile link names. */
        @FormUrlEncoded
        @POST("/")
        fun findMember(
            @Field("username") username: String,
            @Field("service") service: String = "MemberProfile",
            @Field("task") task: String = "GetMemberByUsername"
        ): Single<MemberAnswer>

        /**
         * member is null when the server finds no one, and then no profile screen is opened.
         */
        class MemberAnswer(val member: MembersListApiService.MemberItem?)
    }

    /**
     * The store's behaviour is delegated to the factory-made store. The bootstrapper's single Unit
     * action starts the two observations once.
     */
    fun create(): AppStore =
        object : AppStore, Store<Intent, State, Label> by storeFactory.create(
            name = "AppStore",
            initialState = State(),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = ::Executor,
            reducer = ReducerImpl
        ) {}

    /**
     * These messages are what the executor hands to the reducer, and only these three change
     * State.
     */
    private sealed class Msg {
        data class ProfileLoaded(val profile: MyProfile) : Msg()
        data class CountersLoaded(val counters: NewEventsCounterDataStore.Counters) : Msg()
        data class OpenAppAdvertising(val enabled: Boolean) : Msg()
    }

    /**
     * The executor is an inner class so it can read the factory's data sources and link service.
     */
    private inner class Executor : CoroutineExecutor<Intent, Unit, State, Msg, Label>() {
        /**
         * Holds the Rx subscriptions, both the counters and the link calls; coroutine work lives
         * in scope instead.
         */
        private val disposables = CompositeDisposable()

        override fun executeAction(action: Unit) {
            scope.launch {
                // Null profiles are skipped, so State keeps its defaults until a profile exists.
                // Collection lasts as long as the executor's scope.
                myProfileDataSource.observeMyProfile().filterNotNull().collect { dispatch(Msg.ProfileLoaded(it)) }
            }
            // Counters are observed on the main thread so that dispatch runs there.
            disposables.add(
                newEventsCounterDataStore.observeCounters()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { dispatch(Msg.CountersLoaded(it)) }
            )
        }

        /**
         * The Rx subscriptions are cancelled first; super.dispose then cancels the coroutine
         * scope, which ends the profile collection.
         */
        override fun dispose() {
            disposables.dispose()
            super.dispose()
        }

        override fun executeIntent(intent: Intent) {
            when (intent) {
                is Intent.Init -> {
                    // The counters are requested again on each Init, before any navigation.
                    globalNewsDataSource.sendNews(NeedUpdateCounters())
                    // Init comes from the host's onResume; the first screen is posted, so it comes
                    // once the host, resumed, listens to the labels.
                    scope.launch {
                        // A deep link wins over a push, and either one replaces the whole stack as
                        // root. With neither, the start screen becomes root.
                        when {
                            intent.deepLink != null -> openDeepLink(intent.deepLink, asRoot = true)
                            // pushTarget maps the push type. Message kinds open the chat with
                            // initMemberId, or the message list when that id is absent. Unknown
                            // types open Start.
                            intent.push != null -> publish(Label.Navigate(pushTarget(intent.push), asRoot = true))
                            else -> publish(Label.Navigate(Target.Start, asRoot = true))
                        }
                        // The app is marked ready only after the first navigation label is
                        // published.
                        globalNewsDataSource.setAppReady(true)
                    }
                }
                is Intent.OpenDeepLink -> openDeepLink(intent.deepLink, asRoot = false)
                is Intent.OpenPush -> publish(Label.Navigate(pushTarget(intent.push)))
                is Intent.Open -> publish(Label.Navigate(intent.target))
                is Intent.SetOpenAppAdvertising -> dispatch(Msg.OpenAppAdvertising(intent.enabled))
            }
        }

        /**
         * asRoot is true only when called from Init; later links push screens on top of the
         * current stack.
         */
        private fun openDeepLink(link: DeepLinkingDataModel, asRoot: Boolean) {
            when (link.type) {
                DeepLinkingDataModel.Type.UserProfile -> {
                    // As root, the start screen goes first, so the profile found later is pushed
                    // over it. Lookup errors are ignored.
                    if (asRoot) publish(Label.Navigate(Target.Start, asRoot = true))
                    disposables.add(
                        linkApiService().findMember(link.username.orEmpty())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ answer ->
                                answer.member?.let { publish(Label.Navigate(Target.Profile(it))) }
                            }, { })
                    )
                }
                // The link's age range, location and sort are opened as a single search screen,
                // either as root or pushed.
                DeepLinkingDataModel.Type.Search ->
                    publish(Label.Navigate(Target.SearchWithFilters(link.searchFrom, link.searchTo, link.searchGeoLocId, link.searchSortType), asRoot))
                DeepLinkingDataModel.Type.EmailConfirm -> {
                    // The start screen opens before the hash is confirmed, and the result arrives
                    // later as a message.
                    publish(Label.Navigate(Target.Start, asRoot))
                    disposables.add(
                        linkApiService().confirmEmail(link.hash)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ answer ->
                                if (answer.alertCode == "success") globalNewsDataSource.sendNews(NeedUpdateMyProfileDataNews(true))
                                // The server's message is shown whether or not confirmation
                                // succeeded; only success asks for the profile data to be
                                // reloaded.
                                publish(Label.ShowMessage(answer.alertMessage))
                            }, {
                                // Transport errors show the generic connection error text.
                                publish(Label.ShowMessage(BrateVanApplication.getInstance().getString(R.string.error_connection)))
                            })
                    )
                }
                DeepLinkingDataModel.Type.Default -> publish(Label.Navigate(Target.Start, asRoot))
            }
        }

        /** A tapped push opens the screen of what it was about. */
        private fun pushTarget(push: NotificationDataModel): Target = when (push.pushType) {
            "message", "unread_messages", "chatted_once" ->
                push.initMemberId?.let { Target.Chat(it) } ?: Target.Messages
            "like", "like_match" -> Target.Sympathies
            "visit" -> Target.Guests
            "gift", "birthday_gift" -> Target.Gifts
            "photo_accepted", "photo_declined", "photos_accepted", "photos_declined" -> Target.MyPhotos
            else -> Target.Start
        }
    }

    /**
     * Each Msg replaces only its own fields, so profile updates and counter updates do not
     * overwrite one another.
     */
    private object ReducerImpl : Reducer<State, Msg> {
        /**
         * For example, counters with 3 messages give hasUnreadMessages true and a badge of 3,
         * while 0 gives false and 0. The subscription option is Paid for paid members and
         * PaidClose otherwise. The button is Free when a trial is available.
         */
        override fun State.reduce(msg: Msg): State = when (msg) {
            is Msg.ProfileLoaded -> copy(
                appDefaultScreen = msg.profile.appDefaultScreen,
                gender = if (msg.profile.isMale()) Gender.Male else Gender.Female,
                photos = msg.profile.photoUrls,
                name = msg.profile.getName(),
                age = msg.profile.getAge(),
                city = msg.profile.city,
                isVerified = msg.profile.isVerified(),
                progress = msg.profile.progress,
                coinsCount = msg.profile.balance,
                subscriptionsOption = if (msg.profile.isPaidUser()) SubscriptionsOption.Paid else SubscriptionsOption.PaidClose,
                subscriptionButtonOption = if (msg.profile.trialAvailable) SubscriptionButtonOption.Free else SubscriptionButtonOption.Paid
            )
            is Msg.CountersLoaded -> copy(
                hasUnreadMessages = msg.counters.messages > 0,
                messagesBadgeCount = msg.counters.messages,
                guestsCount = msg.counters.guests,
                sympathyCount = msg.counters.likes,
                giftsCount = msg.counters.gifts,
                dailyRewardsCount = msg.counters.dailyRewards
            )
            is Msg.OpenAppAdvertising -> copy(openAppAdvertisingEnabled = msg.enabled)
        }
    }
}
