/*
 * Keeps the current ad configuration in memory, loads it from AdApiService and hands out ad items
 * for named spots. A refresh starts on the first non-null profile, on emissions of profileUpdates,
 * on a timer set from the server's expire timeout and, when the config is expired, from the
 * Observable getters; logging out resets everything. Each new config is published both to a
 * StateFlow and to an Rx BehaviorRelay, promo images are sent to the image cache, and the shown
 * promo targets are cleared. Item lookups skip promo targets already shown and record each promo
 * handed out, so a target is not repeated until the next config or reset.
 */
package belrevia.feature.advertising.impl.data

import android.content.Context
import com.jakewharton.rxrelay2.BehaviorRelay
import belrevia.core.app_preferences.api.domain.PersistentAppPreferencesDataSource
import belrevia.core.app_preferences.api.domain.UserAppPreferencesDataSource
import belrevia.core.network.api.AdApiService
import belrevia.core.network.impl.data.NetworkHostDataStore
import belrevia.core.utils.DispatchersProvider
import belrevia.core.utils.coroutine.ApplicationCoroutineScope
import belrevia.core.utils.domain.ImagesCacheRepository
import belrevia.core.utils.domain.models.promo.PromoTarget
import belrevia.core.utils.presentation.common.BelreviaActivityBase
import belrevia.feature.activity_manager.api.domain.ActivityManagerDataSource
import belrevia.feature.advertising.api.domain.AdvertisingRepository
import belrevia.feature.advertising.api.domain.models.AdConfigEntity
import belrevia.feature.advertising.api.domain.models.AdConfigSpot
import belrevia.feature.advertising.api.domain.models.AdGroupEntity
import belrevia.feature.advertising.api.domain.models.AdvertisingProvider
import belrevia.feature.advertising.api.domain.models.excludePromoTargets
import belrevia.feature.advertising.api.domain.models.nextItem
import belrevia.feature.advertising.impl.presentation.profile_ad.AppAdvertisingSetup
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource
import belrevia.feature.my_profile_api.domain.MyProfileDataSource
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.Date

class AdvertisingRepositoryImpl(
    applicationContext: Context,
    private val myProfileDataSource: MyProfileDataSource,
    private val globalNewsDataSource: GlobalNewsDataSource,
    private val userAppPreferencesDataSource: UserAppPreferencesDataSource,
    private val persistentAppPreferencesDataSource: PersistentAppPreferencesDataSource,
    private val activityManagerDataSource: ActivityManagerDataSource,
    private val adApiService: AdApiService,
    private val imagesCacheRepository: ImagesCacheRepository,
    private val networkHostDataStore: NetworkHostDataStore,
    private val dispatchersProvider: DispatchersProvider,
    private val applicationCoroutineScope: ApplicationCoroutineScope,
) : AdvertisingRepository {

    /**
     * Snapshot read by every lookup; it is replaced as a whole on each successful fetch or reset,
     * never changed in place.
     */
    private var adConfig = AdConfigEntity()
    private var adConfigFlow = MutableStateFlow(AdConfigEntity())
    private var adConfigStream: Flow<AdConfigEntity> = adConfigFlow
    /**
     * Replays the latest config to new subscribers, but starts empty, so the Observable getters
     * emit nothing until a first fetch or reset.
     */
    private var adConfigRelay: BehaviorRelay<AdConfigEntity> = BehaviorRelay.create()
    /**
     * Non-null and not disposed means a request is in flight; updateAdConfig uses this as its
     * guard against parallel fetches.
     */
    private var adConfigDisposable: Disposable? = null
    private var eventTimerJob: Job? = null
    private var shownPromoTargets: MutableStateFlow<Set<PromoTarget>> = MutableStateFlow(emptySet())
    private var adsReady: Boolean = false
    private val context = applicationContext
    /**
     * replay = 1 keeps the latest signal for the collector even if it was emitted before
     * collection began.
     */
    private val profileUpdates = MutableSharedFlow<Unit>(replay = 1)
    /**
     * replay = 1 lets a late collector still receive the last item handed out.
     */
    private val adGroupItemFlow = MutableSharedFlow<AdGroupEntity.Item>(replay = 1)

    init {
        applicationCoroutineScope.launch(dispatchersProvider.io) {
            // Reduces the token to a logged-out flag; distinctUntilChanged resets only on a change
            // of that flag, plus once at start if the first token is null or empty.
            userAppPreferencesDataSource.observeAuthToken()
                .map { it.isNullOrEmpty() }
                .distinctUntilChanged()
                .map { isLoggedOut ->
                    if (isLoggedOut) resetAdConfig()
                }
                .collect()
        }
        applicationCoroutineScope.launch(dispatchersProvider.io) {
            // Every profile maps to Unit, so distinctUntilChanged passes only the first non-null
            // profile; later refreshes from this flow come through profileUpdates. debounce(300)
            // folds signals less than 300 ms apart into one updateAdConfig call.
            merge(
                profileUpdates,
                myProfileDataSource.observeMyProfile()
                    .filterNotNull()
                    .map { }
                    .distinctUntilChanged()
            ).debounce(300).collect {
                updateAdConfig()
            }
        }
        applicationCoroutineScope.launch(dispatchersProvider.io) {
            persistentAppPreferencesDataSource.initialize()
        }
        applicationCoroutineScope.launch(dispatchersProvider.io){
            globalNewsDataSource.observeAppReady().filter { it }.first()
            // getAdItemIfReady serves nothing until this point
            adsReady = true
        }
    }

    private fun resetAdConfig() {
        // The timer and the pending request are stopped before the empty config is published;
        // after a reset no timer runs until updateAdConfig is called again.
        eventTimerJob?.cancel()
        adConfigDisposable?.dispose()
        adConfig = AdConfigEntity()
        adConfigRelay.accept(adConfig)
        adConfigFlow.value = adConfig
        shownPromoTargets.value = emptySet()
    }

    /**
     * Compares wall-clock milliseconds with nextUpdateTime of the current config.
     */
    private fun isAdConfigExpired() = Date().time > adConfig.nextUpdateTime

    private fun updateAdConfigIfExpired() {
        if (isAdConfigExpired()) {
            updateAdConfig()
        }
    }

    @Synchronized
    private fun updateAdConfig() {
        eventTimerJob?.cancel()
        // A request already in flight makes this return early; the timer was cancelled above, but
        // the in-flight request restarts it when it succeeds or fails.
        if (adConfigDisposable != null && adConfigDisposable?.isDisposed == false) return
        adConfigDisposable = adApiService.getAdConfig()
            .map {
                val result = it.toDomain()
                // Gathers items from eight groups for image prefetching; openApp items are not
                // gathered, so their images are not cached here.
                val images = ArrayList<AdGroupEntity.Item>()
                result.likeOrNot.items?.also(images::addAll)
                result.search.items?.also(images::addAll)
                result.transitionSearch.items?.also(images::addAll)
                result.profileTop.items?.also(images::addAll)
                result.profileBottom.items?.also(images::addAll)
                result.contacts.items?.also(images::addAll)
                result.guests.items?.also(images::addAll)
                result.likes.items?.also(images::addAll)
                images
                    .map {
                        val type = it.type
                        if (type is AdGroupEntity.Type.Promo) {
                            val result = arrayListOf<String>()
                            result.add(type.bannerUrl)
                            type.icon.apply {
                                if (this is AdGroupEntity.PromoIcon.Static) {
                                    result.add(this.url)
                                }
                            }
                            result
                        } else {
                            null
                        }
                    }
                    .filterNotNull()
                    .flatten()
                    .toSet()
                    .forEach(imagesCacheRepository::cacheImage)
                // The new config and the cleared promo set are stored before publishing, so a
                // subscriber that reads back from this repository sees the new state.
                adConfig = result
                shownPromoTargets.value = emptySet()
                // The timeout is in seconds and defaults to 60 when absent; for example 300
                // becomes a 300000 ms timer.
                val expireTimeout = it.expireTimeout ?: 60
                updateEventByTimer(expireTimeout * 1000L)
                adConfigFlow.value = adConfig
                adConfigRelay.accept(adConfig)
                return@map adConfig
            }
            .onErrorReturn {
                // A failed fetch retries after 60 seconds; the fallback value is not stored, so
                // adConfig and all subscribers keep the previous config.
                it.printStackTrace()
                updateEventByTimer(60_000)
                return@onErrorReturn AdConfigEntity(0L)
            }
            .subscribe(
                {
                },
                Throwable::printStackTrace
            )
    }

    /**
     * updateAdConfig cancels eventTimerJob, which is this same job, so the loop ends after its
     * first tick; the next timer is started when that fetch finishes or fails.
     */
    private fun updateEventByTimer(timerValue: Long) {
        eventTimerJob?.cancel()
        eventTimerJob = applicationCoroutineScope.launch(dispatchersProvider.io) {
            while (isActive) {
                delay(timerValue)
                updateAdConfig()
            }
        }
    }

    /**
     * Chooses the group for the spot, drops promo items whose target was already shown and takes
     * the next item; every non-null item is emitted to adGroupItemFlow, and a promo also marks its
     * target as shown.
     */
    override fun getNextAdItem(spot: AdConfigSpot): AdGroupEntity.Item? {
        val group = when (spot) {
            AdConfigSpot.Likes -> adConfig.likes
            AdConfigSpot.ProfileTop -> adConfig.profileTop
            AdConfigSpot.ProfileBottom -> adConfig.profileBottom
            AdConfigSpot.OpenApp -> adConfig.openApp
            AdConfigSpot.Contacts -> adConfig.contacts
            AdConfigSpot.Guests -> adConfig.guests
            AdConfigSpot.Search -> adConfig.search
            AdConfigSpot.TransitionSearch -> adConfig.transitionSearch
            AdConfigSpot.LikeOrNot -> adConfig.likeOrNot
        }
        // For example, with promo targets X and Y in the group and X already shown, only Y's promo
        // or non-promo items can be returned.
        val item = group.excludePromoTargets(shownPromoTargets.value).nextItem()
        if (item != null) {
            // tryEmit never suspends; its result is ignored, so an item can be dropped if the
            // buffer is full.
            adGroupItemFlow.tryEmit(item)
            val type = item.type
            if (type is AdGroupEntity.Type.Promo) {
                addShownPromoTarget(type.target)
            }
        }
        return item
    }

    override fun getAdConfigStream(): Flow<AdConfigEntity> = adConfigStream

    /**
     * A new set is built so the StateFlow sees an unequal value and emits; adding a target already
     * present yields an equal set and no emission.
     */
    override fun addShownPromoTarget(promoTarget: PromoTarget) {
        shownPromoTargets.value = hashSetOf<PromoTarget>().apply {
            addAll(shownPromoTargets.value)
            add(promoTarget)
        }
    }

    /**
     * Starts a refresh if expired, then maps each relay config to its likeOrNot group, so
     * subscribers get the current config at once and every later one.
     */
    override fun getLikeOrNotAdGroup(): Observable<AdGroupEntity> {
        updateAdConfigIfExpired()
        return adConfigRelay
            .map { adConfig ->
                return@map adConfig.likeOrNot
            }
    }

    override fun getLikedMeListAdGroup(): Observable<AdGroupEntity> {
        updateAdConfigIfExpired()
        return adConfigRelay
            .map { adConfig ->
                return@map adConfig.likes
            }
    }

    /**
     * Each of the three ad unit ids is chosen by whether a custom network host is set.
     */
    override fun showAdvertisingSetup() {
        val advProviders = AdvertisingProvider.Google(
            if (networkHostDataStore.isCustomHost()) "ca-app-pub-3940256099942544/5224354917" else "ca-app-pub-0000000000000000/0000000001",
            if (networkHostDataStore.isCustomHost()) "ca-app-pub-3940256099942544/1033173712" else "ca-app-pub-0000000000000000/0000000002",
            if (networkHostDataStore.isCustomHost()) "ca-app-pub-3940256099942544/2247696110" else "ca-app-pub-0000000000000000/0000000003",
        )
        val activity = activityManagerDataSource.getCurrentActivity()
        if (activity != null) {
            // The current activity must be a BelreviaActivityBase, or the cast throws. With no
            // current activity nothing is set up.
            AppAdvertisingSetup(activity as BelreviaActivityBase, advProviders)
        }
    }

    /**
     * Returns the current snapshot; later additions replace the set instead of changing it.
     */
    override fun getShownPromoTargets(): Set<PromoTarget> = shownPromoTargets.value

    override fun getShownPromoTargetsFlow(): Flow<Set<PromoTarget>> = shownPromoTargets

    override fun getGuestListAdGroup(): Observable<AdGroupEntity> {
        updateAdConfigIfExpired()
        return adConfigRelay
            .map { adConfig ->
                return@map adConfig.guests
            }
    }

    override fun getSearchListAdGroup(): Observable<AdGroupEntity> {
        updateAdConfigIfExpired()
        return adConfigRelay
            .map { adConfig ->
                return@map adConfig.search
            }
    }
    override fun getTransitionFromSearchAdGroup(): Observable<AdGroupEntity> {
        updateAdConfigIfExpired()
        return adConfigRelay
            .map { adConfig ->
                return@map adConfig.transitionSearch
            }
    }

    /**
     * Emits items handed out by both lookup methods, with the differences noted on
     * getAdItemIfReady.
     */
    override fun getAdGroupItemFlow(): Flow<AdGroupEntity.Item> = adGroupItemFlow

    override fun getContactListAdGroup(): Observable<AdGroupEntity> {
        updateAdConfigIfExpired()
        return adConfigRelay
            .map { adConfig ->
                return@map adConfig.contacts
            }
    }

    /**
     * Same lookup as getNextAdItem, but it returns null until the app is ready and emits to
     * adGroupItemFlow only promo items, not every item.
     */
    override fun getAdItemIfReady(spot: AdConfigSpot): AdGroupEntity.Item? {
        if (!adsReady) return null
        val group = when (spot) {
            AdConfigSpot.Likes -> adConfig.likes
            AdConfigSpot.ProfileTop -> adConfig.profileTop
            AdConfigSpot.ProfileBottom -> adConfig.profileBottom
            AdConfigSpot.OpenApp -> adConfig.openApp
            AdConfigSpot.Contacts -> adConfig.contacts
            AdConfigSpot.Guests -> adConfig.guests
            AdConfigSpot.Search -> adConfig.search
            AdConfigSpot.TransitionSearch -> adConfig.transitionSearch
            AdConfigSpot.LikeOrNot -> adConfig.likeOrNot
        }
        val item = group.excludePromoTargets(shownPromoTargets.value).nextItem()
        if (item != null) {
            val type = item.type
            if (type is AdGroupEntity.Type.Promo) {
                adGroupItemFlow.tryEmit(item)
                addShownPromoTarget(type.target)
            }
        }
        return item
    }
}
