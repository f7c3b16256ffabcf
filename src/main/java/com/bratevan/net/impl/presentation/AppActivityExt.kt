package com.bratevan.net.impl.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.Composable
import androidx.core.view.GravityCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import belrevia.core.utils.domain.models.NotificationDataModel
import belrevia.feature.app_events.api.news.ShowInAppReviewNews
import belrevia.feature.popups.impl.PopupsService
import com.android.installreferrer.api.InstallReferrerClient
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.api.domain.AppStore.Label
import com.bratevan.net.api.domain.AppStore.Target
import com.bratevan.net.impl.di.MainStoreComponent
import com.bratevan.net.models.entities.innernotifications.InnerNotification
import com.bratevan.net.presentation.innernotifications.InnerNotificationService_
import com.bratevan.net.presentation.main.Screens
import belrevia.core.utils.presentation.common.profile.ProfileInitialData
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.WeakHashMap
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import org.parceler.Parcels

/* The main host's parts that AppActivity calls. */

private val backCallbacks = WeakHashMap<AppActivity, OnBackPressedCallback>()

/** The compose overlay: the open-app advertising over the blurred curtain, while one is shown. */
@Composable
internal fun initComposeViewContent(activity: AppActivity) {
    val advertising = activity.advertisingState.value
    if (advertising is Function0<*>) {
        CurtainBlurBackground.drawCurtainBlurBackground()
        advertising()
    }
}

/** The bottom bar follows the screen on top (BottomNavigationItemCollector). */
internal fun AppActivity.setupBottomNavigation() {
    lifecycleScope.launch {
        currentFragmentFlow.collect(BottomNavigationItemCollector(this@setupBottomNavigation))
    }
}

/** Opens the screens the store and the rest of the app ask for; the first one ends the splash. */
internal suspend fun AppActivity.observeNavigation() {
    merge(MainStoreComponent.store().labels, globalRouting.screens, inAppReviewRequests()).collect { request ->
        when (request) {
            is Label.Navigate -> {
                val screen = screenOf(request.target)
                if (request.asRoot) router.newRootScreen(screen) else router.navigateTo(screen)
                navigationReady = true
            }
            is Label.ShowMessage -> Toast.makeText(this, request.text, Toast.LENGTH_LONG).show()
            is com.github.terrakok.cicerone.Screen -> router.navigateTo(request)
            is ShowInAppReviewNews -> requestInAppReview()
        }
    }
}

/** The in-app review that "rate the app" (settings) and the server's review alert ask for. */
private fun inAppReviewRequests() = callbackFlow {
    val subscription = BrateVanApplication.getInstance().globalNewsDataSource.observeNews()
        .filter { it is ShowInAppReviewNews }.subscribe { trySend(it) }
    awaitClose { subscription.dispose() }
}

/** Asks Play for its review card; where no Play Store answers, nothing shows. */
private fun AppActivity.requestInAppReview() {
    val manager = ReviewManagerFactory.create(this)
    manager.requestReviewFlow().addOnCompleteListener { request ->
        if (request.isSuccessful) manager.launchReviewFlow(this, request.result)
    }
}

private fun AppActivity.screenOf(target: Target): com.github.terrakok.cicerone.Screen = when (target) {
    Target.Start -> startScreen()
    Target.Search -> Screens.searchMembers()
    is Target.SearchWithFilters -> Screens.searchMembers(target.ageFrom, target.ageTo, target.geoId, target.withPhoto)
    Target.Balance, Target.DailyRewards, Target.BuyAbonement -> Screens.subscription()
    Target.Messages -> Screens.dialogs()
    is Target.Chat -> Screens.chat(target.memberId)
    Target.Guests -> Screens.guests()
    Target.Sympathies -> Screens.likes()
    Target.Gifts -> Screens.gifts()
    Target.MyPhotos -> Screens.myPhotos()
    Target.GameOfSympathy -> Screens.gameOfSympathy()
    Target.Polls -> Screens.polls()
    Target.Settings -> Screens.settings()
    Target.Help -> Screens.help()
    Target.MyProfile -> Screens.myProfile()
    is Target.Profile -> Screens.profile(target.member.let { ProfileInitialData(it.memberId, it.name, it.age, it.isMale, it.photo) })
}

/** The member's start screen (the default-screen setting). */
private fun AppActivity.startScreen() =
    if (MainStoreComponent.store().state.appDefaultScreen ==
        belrevia.feature.my_profile_api.domain.models.entity.MyProfile.AppDefaultScreen.GameSympathies
    ) Screens.gameOfSympathy() else Screens.searchMembers()

/** Back closes the drawer first, then goes back a screen; on the last screen it leaves the app. */
internal fun AppActivity.registerBackPressedDispatcher() {
    if (backCallbacks.containsKey(this)) return
    val callback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            when {
                drawerLayout.isDrawerOpen(GravityCompat.START) -> drawerLayout.closeDrawer(GravityCompat.START)
                fragmentBackStack.size > 1 -> router.exit()
                else -> finish()
            }
        }
    }
    backCallbacks[this] = callback
    onBackPressedDispatcher.addCallback(this, callback)
}

/** Binds the in-app notification and popup services while the host is shown. */
internal fun AppActivity.startServices() {
    bindService(Intent(this, InnerNotificationService_::class.java), innerNotificationsServiceConnection, Context.BIND_AUTO_CREATE)
    bindService(Intent(this, PopupsService::class.java), popupServiceConnection, Context.BIND_AUTO_CREATE)
}

internal fun AppActivity.pauseServices() {
    unbindService(popupServiceConnection)
}

internal fun AppActivity.stopServices() {
    unbindService(innerNotificationsServiceConnection)
}

/** Without usable Google Play services, asks the member to install or update them. */
internal fun checkGoogleServices(activity: AppActivity) {
    val availability = GoogleApiAvailability.getInstance()
    val result = availability.isGooglePlayServicesAvailable(activity)
    if (result == ConnectionResult.SUCCESS) {
        if (activity.installReferrerClient == null) {
            activity.installReferrerClient = InstallReferrerClient.newBuilder(activity).build()
                .also { it.startConnection(activity) }
        }
    } else if (availability.isUserResolvableError(result)) {
        availability.getErrorDialog(activity as Activity, result, 1001)?.show()
    }
}

/** Records where the app was installed from. */
internal fun AppActivity.handleInstallReferrer() {
    val client = installReferrerClient ?: return
    FirebaseCrashlytics.getInstance().log("installReferrer ${client.installReferrer.installReferrer}")
    client.endConnection()
}

internal fun AppActivity.handleInnerNotification(intent: Intent) {
    val notification: InnerNotification = intent.getParcelableExtra<android.os.Parcelable>("innerNotification")
        ?.let { Parcels.unwrap(it) } ?: return
    mviView.dispatch(Event.InnerNotificationHandle(notification))
}

internal fun AppActivity.handlePushNotification(intent: Intent): Boolean {
    val push = parsePushNotification(intent) ?: return false
    mviView.dispatch(Event.PushNotificationHandle(push))
    return true
}

internal fun AppActivity.handleWidgetClick(intent: Intent): Boolean {
    val click = parseWidgetClick(intent) ?: return false
    mviView.dispatch(Event.WidgetClickHandle(click))
    return true
}

internal fun parsePushNotification(intent: Intent?): NotificationDataModel? =
    intent?.getParcelableExtra<android.os.Parcelable>("notification_data")?.let { Parcels.unwrap(it) }

internal fun parseWidgetClick(intent: Intent?): String? = intent?.getStringExtra("widget_click")

/** Runs block now while the host is resumed, else as soon as it is. */
internal fun AppActivity.runAction(block: () -> Unit) {
    lifecycleScope.launch { withResumed(block) }
}

/** A handled intent is not handled again when the host starts over. */
internal fun AppActivity.onIntentHandled(result: Boolean) {
    if (result) intent = Intent(this, AppActivity::class.java)
}

internal val AppActivity.selectedTabHolder: SelectedTabHolder
    get() = SelectedTabHolder(this)

/** Selects a bottom-bar tab by its position. */
internal class SelectedTabHolder(private val activity: AppActivity) {
    fun select(tab: Int) {
        val menu = activity.bottomNavigationView.menu
        if (tab in 0 until menu.size()) activity.bottomNavigationView.selectedItemId = menu.getItem(tab).itemId
    }
}

/** Height of the status bar the screens draw under. */
val AppActivity.statusBarHeight: Int
    get() {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

/** A screen of the host paused: its keyboard goes away with it. */
fun AppActivity.onFragmentPause() {
    val view = currentFocus ?: return
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}
