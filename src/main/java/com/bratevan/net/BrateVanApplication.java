/*
 * Acts as the Android application object and runs start-up in one of two modes, chosen by
 * comparing the current process name with the package name. In the main process, onCreate sets up
 * AppsFlyer, Firebase push, notification channels, emoji fonts, the media cache, the user command,
 * the dependency graph and lifecycle callbacks in a fixed order. Most steps sit in their own try
 * block, which reports a failure through logInitError and lets start-up continue. Other processes
 * only get a separate WebView data directory. After start-up, the static getInstance gives the
 * rest of the app access to preferences, components and session state, and the logout paths wipe
 * user data and broadcast a LogoutEvent.
 */
package com.bratevan.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.fragment.app.Fragment;
import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.multidex.MultiDex;
import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.arellomobile.mvp.MvpFacade;
import com.arellomobile.mvp.RegisterMoxyReflectorPackages;
import com.bytedance.sdk.open.tiktok.TikTokOpenApiFactory;
import com.bytedance.sdk.open.tiktok.TikTokOpenConfig;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.github.terrakok.cicerone.Cicerone;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.bratevan.module_injector.BaseDependencies;
import com.bratevan.net.application.coil.CoilKt;
import com.bratevan.net.data.cleanliness.CleanTemporaryFilesWorker;
import com.bratevan.net.data.pushnotifications.PushNotificationChannelsDataStore;
import com.bratevan.net.data.pushnotifications.PushNotificationChannelsDataStoreImpl;
import com.bratevan.net.data.main.common.SubscriptionButtonDynamicTitleDataSource;
import com.bratevan.net.data.main.common.SubscriptionButtonDynamicTitleDataSourceImpl;
import com.bratevan.net.data.settings.about.AboutAppDataStore;
import com.bratevan.net.di.ComponentsManager;
import com.bratevan.net.di.appscope.component.AppComponent;
import com.bratevan.net.di.appscope.component.AppScopedComponent;
import com.bratevan.net.di.appscope.worker.BelreviaWorkerFactory;
import com.bratevan.net.presentation.common.ContextExtensionsKt;
import com.bratevan.net.utils.PendingWorkDirtyHackByGoogle;
import com.bratevan.net.utils.command.UserCommand;
import com.bratevan.net.utils.command.UserCommand_;
import com.bratevan.net.utils.prefs.PersistentDataPreferences_;
import com.bratevan.net.utils.prefs.UserPreferences_;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;
import com.vk.api.sdk.VK;

import belrevia.core.utils.DispatchersProvider;
import belrevia.core.utils.InteropLegacyApplication;
import belrevia.core.utils.database.AppDatabase;
import belrevia.core.utils.database.restlogging.JustRestRequestsDao;
import belrevia.core.utils.di.general.HasComponentDependencies;
import belrevia.core.utils.domain.models.DeepLinkingDataModel;
import belrevia.core.utils.domain.models.NotificationDataModel;
import belrevia.core.utils.helpers.DeviceInfoHelper;
import belrevia.core.utils.presentation.common.LocaleProvider;
import belrevia.core.utils.services.NewGeoLocationService;
import belrevia.feature.activity_manager.api.ActivityManagerFeatureApi;
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource;
import belrevia.feature.app_events.api.news.LogoutEvent;
import belrevia.feature.highlight_profile.impl.presentation.BoldMemberConfirmFragment;
import belrevia.feature.highlight_profile.impl.presentation.BoldMemberDialogFragment;
import belrevia.feature.highlight_profile.impl.presentation.BoldMemberInfoFragment;
import belrevia.feature.new_events_counter.api.domain.NewEventsCounterDataStore;
import belrevia.feature.popups.api.PopupsFeatureApi;
import belrevia.feature.popups.api.domain.PopupDataStore;
import belrevia.feature.popups.api.domain.TrialTariffDataSource;
import belrevia.feature.server_driven_app_config.api.ServerDrivenAppConfigFeatureApi;
import belrevia.feature.widget_favorite_members.api.FavoriteMembersWidgetApi;
import belrevia.feature.widget_favorite_members.impl.FavoriteMembersWidgetUpdateWorkerKt;
import belrevia.widget.new_members.api.NewMembersWidgetApi;
import belrevia.widget.new_members.impl.NewMembersWidgetUpdateWorkerKt;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Provider;

import kotlin.jvm.functions.Function1;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.androidannotations.annotations.EApplication;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.api.KotlinOpen;
import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * Besides being the Application, it answers Configuration.Provider, HasComponentDependencies,
 * LocaleProvider and InteropLegacyApplication. Most public methods here are those interfaces'
 * calls, answered from preferences, the component graph or ActivityLifecycleProcessing.
 */
@SuppressLint("Registered")
@EApplication
@KotlinOpen
@RegisterMoxyReflectorPackages({})
public class BrateVanApplication extends Application implements Configuration.Provider, HasComponentDependencies, LocaleProvider, InteropLegacyApplication
{
    private static final String LOG_TAG = BrateVanApplication.class.getSimpleName();
    // Set only by initComponents, so it stays null in secondary processes and when that step
    // throws.
    private static ComponentsManager componentsManager;

    // Assigned in the constructor, so getInstance works even before attachBaseContext and onCreate
    // run. Injected fields reached through it stay unset until initComponents has run.
    private static BrateVanApplication instance;
    public static BrateVanApplication getInstance()
    {
        return instance;
    }

    public BrateVanApplication()
    {
        instance = this;
    }

    @Pref
    UserPreferences_ userPreferences;

    @Pref
    PersistentDataPreferences_ persistentPreferences;

    // Null until the downloadable emoji font arrives on the "fonts" thread, and it stays null if
    // the request fails, so readers have to handle null.
    public Typeface  emojiTypeface = null;
    // Built once by initExoPlayerCache over the app cache directory; it stays null if that step
    // failed and in secondary processes.
    public SimpleCache videoCache = null;
    public static String getAppVersion()
    {
        return "1.1";
    }
    LeastRecentlyUsedCacheEvictor cacheEvictor = null;
    StandaloneDatabaseProvider databaseProvider = null;
    // 50 × 1024 × 1024 = 52,428,800 bytes, the limit given to the LRU evictor, which drops the
    // least recently used cached data once the total goes past it.
    Long maxCacheSize = 50L * 1024 * 1024;  // Max cache size = 50MB
    private Cicerone cicerone = Cicerone.create();

    // Written only by the Firebase token success listener, so getPushToken returns null until that
    // asynchronous callback has run.
    private static String pushToken;

    // Filled on the first isMainProcess call and reused as the WebView directory suffix in the
    // secondary-process branch of onCreate.
    private String currentProcessName = null;

    // Set in onCreate before initComponents, which passes it into ComponentsManager; it remains
    // null outside the main process.
    UserCommand userCommand;

    @Inject
    DispatchersProvider dispatchersProvider;

    @Inject
    BelreviaWorkerFactory workerFactory;

    @Inject
    ServerDrivenAppConfigFeatureApi serverDrivenAppConfigApi;

    // Maps a class to its provider; getDependencies reads it and casts each value to
    // Provider<BaseDependencies>.
    @Inject
    Map dependencyProviders;

    @Inject
    NewMembersWidgetApi newMembersWidgetApi;

    @Inject
    FavoriteMembersWidgetApi favoriteMembersWidgetApi;

    @Inject
    GlobalNewsDataSource globalNewsDataSource;

    @Inject
    ActivityManagerFeatureApi activityManagerFeatureApi;

    @Inject
    PopupsFeatureApi popupsFeatureApi;

    @Inject
    ActivityLifecycleProcessing activityLifecycleCallbacks;

    /**
     * Контекст нельзя сохранять в синглтоны, что вызывает утечку контекста.
     * Единственным исключением является Application context.
     */
    private ContextHolder contextHolder;
    private PopupDataStore popupDataStore;
    private SubscriptionButtonDynamicTitleDataSourceImpl subscriptionButtonDataSource;
    private AppScopedComponent appScopedComponent;
    // SharedPreferences keeps change listeners only weakly, so this field holds the method
    // reference to keep it registered for as long as the application lives.
    private final SharedPreferences.OnSharedPreferenceChangeListener badgeCounterListener = this::onPreferenceChanged;

    public AppScopedComponent getAppScopedComponent()
    {
        return appScopedComponent;
    }

    public ContextHolder getContextHolder()
    {
        return contextHolder;
    }

    @Override
    public Retrofit getRetrofit()
    {
        // Like the other component getters, this casts the scoped component to AppComponent on
        // every call, so it needs initComponents to have succeeded first.
        return ((AppComponent)getAppScopedComponent().getComponent()).retrofitProvider().provideRetrofit();
    }

    public GlobalNewsDataSource getGlobalNewsDataSource()
    {
        return globalNewsDataSource;
    }

    public NewEventsCounterDataStore getNewEventsCounterDataStore()
    {
        return ((AppComponent)getAppScopedComponent().getComponent()).newEventsCounterFeatureApi().newEventsCounterDataStore();
    }

    public PopupDataStore getPopupDataStore()
    {
        return popupDataStore;
    }

    public SubscriptionButtonDynamicTitleDataSource getSubscriptionButtonDataSource()
    {
        return subscriptionButtonDataSource;
    }

    public TrialTariffDataSource getTrialTariffDataSource()
    {
        return popupsFeatureApi.trialTariffDataSource();
    }

    public static String getAuthToken()
    {
        // getOr(null) yields null when no token has been stored.
        return getUserPreferences().authToken().getOr(null);
    }

    public static ComponentsManager getComponentsManager()
    {
        return componentsManager;
    }

    public static String getSelectedLanguage()
    {
        // A saved app language wins; without one, the device language is used if supported,
        // otherwise "en".
        return getPersistentPreferences().appLanguage().getOr(getDeviceLanguage());
    }

    public static PersistentDataPreferences_ getPersistentPreferences()
    {
        return getInstance().persistentPreferences;
    }

    private static String getDeviceLanguage()
    {
        String possibleResult = Locale.getDefault().getLanguage();
        // Only the language part is compared: a default locale of de-AT gives "de", which is kept
        // if BuildConfig.supportedLocales lists "de" and becomes "en" otherwise.
        if(Arrays.asList(BuildConfig.supportedLocales).contains(possibleResult))
            return possibleResult;
        else
            return "en";
    }

    public static UserCommand getUserCommand()
    {
        return getInstance().userCommand;
    }

    public static UserPreferences_ getUserPreferences()
    {
        return getInstance().userPreferences;
    }

    private void scheduleTemporaryFilesCleanup()
    {
        // No network requirement, so the cleanup can run offline.
        final Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .build();

        final OneTimeWorkRequest request =
                new OneTimeWorkRequest.Builder(CleanTemporaryFilesWorker.class)
                        .setConstraints(constraints)
                        .build();

        // With REPLACE, a cleanup still pending from an earlier launch under the same unique name
        // is cancelled and this request takes its place.
        WorkManager.getInstance(this).enqueueUniqueWork(
                "clearTemporaryFiles", ExistingWorkPolicy.REPLACE, request);
    }

    private AppsFlyerConversionListener createAppsFlyerListener()
    {
        // Once conversion data has been saved, init gets no listener, so the first stored result
        // is not overwritten on later launches.
        if (persistentPreferences.appsFlyerConversionData().get() != null && !persistentPreferences.appsFlyerConversionData().get().isEmpty())
        {
            return null;
        }
        else
        {
            return new AppsFlyerConversionListener()
            {
                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionData)
                {
                    // The whole map is serialised into one JSON object string, which replaces
                    // whatever the preference held.
                    JSONObject json = new JSONObject(conversionData);
                    persistentPreferences.appsFlyerConversionData().put(json.toString());
                }

                @Override
                public void onConversionDataFail(String errorMessage)
                {
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> attributionData)
                {
                }

                @Override
                public void onAttributionFailure(String errorMessage)
                {
                }
            };
        }
    }

    private void initComponents()
    {
        // Injection fills every @Inject field. The feature APIs, lifecycle callbacks and
        // workerFactory used later in onCreate all depend on this call succeeding.
        appScopedComponent = new AppScopedComponent(contextHolder);
        ((AppComponent)appScopedComponent.getComponent()).inject(this);
        componentsManager = new ComponentsManager(contextHolder, userCommand);
        componentsManager.getMainComponent();    // Builds the main component right away
    }

    @Override
    public Activity getCurrentActivity()
    {
        return ActivityLifecycleProcessing.currentActivity();
    }

    @Override
    public String getLanguageCode()
    {
        return getSelectedLanguage();
    }

    @Override
    public int getCurrentMemberId()
    {
        return userCommand.getMemberId();
    }

    public void applyAppTheme()
    {
        AboutAppDataStore.AppTheme theme = componentsManager.getMainComponent().aboutAppDataStore().getAppTheme();

        // A theme that is none of Light, Dark or Auto leaves the current default night mode
        // unchanged.
        if (theme instanceof AboutAppDataStore.AppTheme.Light)
        {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else
        if (theme instanceof AboutAppDataStore.AppTheme.Dark)
        {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else
        if (theme instanceof AboutAppDataStore.AppTheme.Auto)
        {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }

    private static void logPendingWorkEnqueued()
    {
        Log.e(LOG_TAG, "PendingWorkRequestDirtyHackByGoogle enqueued..");
    }

    private void schedulePendingWorkHack()
    {
        // An initial delay of 10 × 365 = 3,650 days keeps this request pending instead of running.
        OneTimeWorkRequest pendingWorkRequest = new OneTimeWorkRequest.Builder(PendingWorkDirtyHackByGoogle.class)
                .setInitialDelay(10 * 365, TimeUnit.DAYS)
                .build();

        // KEEP leaves an already queued request of this name in place, so relaunching does not
        // restart its 3,650-day delay. The listener runs on the completing thread through
        // Runnable::run and only writes a log line.
        WorkManager.getInstance(this).enqueueUniqueWork("PendingWorkRequestDirtyHackByGoogle",
                ExistingWorkPolicy.KEEP, pendingWorkRequest).getResult()
                .addListener(BrateVanApplication::logPendingWorkEnqueued, Runnable::run);
    }

    private void updateContextHolder()
    {
        try
        {
            // Reusing the existing holder through setContext lets objects that were given this
            // holder, such as the subscription button source, see the re-localised context without
            // being rebuilt.
            if (contextHolder == null)
                contextHolder = new ContextHolder(ContextExtensionsKt.withAppLocale(getApplicationContext()));
            else
                contextHolder.setContext(ContextExtensionsKt.withAppLocale(getApplicationContext()));
        }
        catch (Exception e)
        {
            logInitError("updateContextHolder "+e.getMessage());
            // If applying the app locale throws, the holder falls back to the plain application
            // context.
            contextHolder = new ContextHolder(getApplicationContext());  // Fallback
        }
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // subscriptionButtonDataSource is created only in the main process, so the refresh is
        // limited to that process.
        if (isMainProcess())
            subscriptionButtonDataSource.refreshTitle();
    }

    public void refreshContextAndSubscriptions()
    {
        // The context is re-localised first, so the title refresh that follows reads from the
        // current app locale.
        updateContextHolder();
        subscriptionButtonDataSource.refreshTitle();
    }

    @Override
    public Configuration getWorkManagerConfiguration()
    {
        // Supplies the injected workerFactory so workers are created through it. onCreate enqueues
        // work only after initComponents has injected that field.
        return new Configuration.Builder()
                .setMinimumLoggingLevel(android.util.Log.DEBUG)
                .setWorkerFactory(workerFactory)
                .build();
    }

    /**
     * Call this method to log your custom errors, including in the initialization sequence.
     * The error is sent to AppsFlyer as an "init-errors" event.
     * @param e Error message
     */
    public void logInitError(String e)
    {
        try
        {
            HashMap<String, Object> map = new HashMap<>();
            map.put("message", e);
            AppsFlyerLib.getInstance().logEvent(this, "init-errors", map);
        }
        catch (Exception exc) {}  // Errors of the logging itself are ignored
    }

    private String getCurrentProcessName()
    {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        // Either the service or its process list may be null; both cases fall through to the
        // fallback name.
        if (manager != null && manager.getRunningAppProcesses() != null)
        {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses())
            {
                // Matches this process by pid among the app's running processes.
                if (info.pid == android.os.Process.myPid())
                    return info.processName;
            }
        }
        // The "null_" prefix plus the current milliseconds never equals the package name, so a
        // failed lookup makes isMainProcess treat this as a secondary process.
        return "null_" + (new Date()).getTime();
    }

    @Override
    public Locale getLocale()
    {
        String appLanguage = persistentPreferences.appLanguage().getOr(getDeviceLanguage());
        // An explicitly stored empty language falls back to "en" rather than building a Locale
        // with no language.
        if (appLanguage.isEmpty())
            appLanguage = "en";

        return new Locale(appLanguage);
    }

    private void initAppsFlyer()
    {
        // The Android ID is handed over before init and start are called.
        AppsFlyerLib.getInstance().setAndroidIdData(DeviceInfoHelper.getAndroidId(this));
        // The listener may be null (see createAppsFlyerListener); in that case no conversion
        // callbacks are delivered.
        AppsFlyerLib.getInstance().init(getString(arab.dating.app.ahlam.net.R.string.appsflyer_dev_id), createAppsFlyerListener(), this);
        AppsFlyerLib.getInstance().start(this);
    }

    private void initEmojiFonts()
    {
        try {
            // Requests the emoji font from the Google Play services font provider, which is
            // verified against the certificate array resource.
            FontRequest fontRequest = new FontRequest(
                "com.google.android.gms.fonts",
                    "com.google.android.gms",
                    "Noto Color Emoji Compat",
                arab.dating.app.ahlam.net.R.array.com_google_android_gms_fonts_certs
             );
             FontsContractCompat.FontRequestCallback callback = new FontsContractCompat.FontRequestCallback() {
               @Override
               public void onTypefaceRequestFailed(int reason) {
                   super.onTypefaceRequestFailed(reason);
               }
               @Override
               public void onTypefaceRetrieved(Typeface typeface) {
                   super.onTypefaceRetrieved(typeface);
                   emojiTypeface = typeface;
               }
            };
            // The callback runs on this dedicated "fonts" thread rather than the main thread, so
            // emojiTypeface is written from there.
            HandlerThread handlerThread = new HandlerThread("fonts");
            handlerThread.start();
            Handler handler = new Handler(handlerThread.getLooper());
            FontsContractCompat.requestFont(getApplicationContext(), fontRequest, callback, handler);
        }
        catch (Exception e)
        {
            logInitError("initEmojiCompat "+e.getMessage());
        }
    }

    private void initFacebookSdk()
    {
        // The SDK's own start-up provider is not merged into this build's manifest
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Включить логгирование событий приложения
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    private boolean isMainProcess()
    {
        // The name lookup runs only once per process and is then reused.
        if (currentProcessName == null)
            currentProcessName = getCurrentProcessName();

        // Android names an app's default process after its package, so only that process counts as
        // main; processes declared with a ":suffix" name do not.
        return getPackageName().equals(currentProcessName);
    }

    // Removes the launcher badge once the badge counter preference is cleared
    private void onPreferenceChanged(SharedPreferences prefs, String key)
    {
        try
        {
            // A null key, which Android 11 and later pass when the whole file is cleared, is
            // ignored here; clearAllData removes the badge itself.
            if (key != null && key.equals(getUserPreferences().badgeCounter().key()))
            {
                // The launcher badge is removed when the counter is null or empty; any non-empty
                // value leaves the badge as it is.
                if (getUserPreferences().badgeCounter().get() == null ||
                        getUserPreferences().badgeCounter().get().isEmpty())
                {
                    ShortcutBadger.removeCount(BrateVanApplication_.getInstance().getApplicationContext());
                }
            }
        }
        catch (Exception e)
        {
            logInitError("ShortcutBadger.removeCount "+e.getMessage());
        }
    }

    private static void setPushToken(String newPushToken)
    {
        pushToken = newPushToken;
    }

    /**
     * Logs a long message in chunks of 2000 characters.
     */
    public static void logLongMessage(String tag, String message)
    {
        // The bound is length / 2000, inclusive. For example, a 4,500-character message gives i =
        // 0, 1, 2 and logs the pieces 0–2000, 2000–4000 and 4000–4500, the last one cut by
        // Math.min.
        for (int i = 0; i <= message.length() / 2000; i++)
        {
            int start = i * 2000;
            int end = (i + 1) * 2000;
            end = Math.min(end, message.length());
            Log.d(tag, message.substring(start, end));
        }
    }

    public static synchronized void logout(boolean reset)
    {
        // Checked before clearAllData so that it reflects the session being ended; a LogoutEvent
        // is broadcast only when a token existed.
        boolean authTokenExists = !getUserPreferences().authToken().getOr("").isEmpty();
        clearAllData(LOG_TAG, reset);

        ActivityLifecycleProcessing.clearOnLogout();

        if (authTokenExists)
        {
            getInstance().getGlobalNewsDataSource().sendNews(LogoutEvent.INSTANCE);
        }
    }

    public static void clearAllData(String TAG, boolean reset)
    {
        Log.e(LOG_TAG, "clearData()");
        // The location service is stopped first. Then the user record is saved or cleared
        // according to reset, and counters, session cache, popup preferences and the badge are
        // wiped. Each step goes through getInstance, so the component graph must already exist.
        NewGeoLocationService.Companion.stop(getInstance());
        getUserCommand().saveOrClearUser(reset);

        // Сбросить данные по новым событиям
        getInstance().getNewEventsCounterDataStore().clear();

        ((AppComponent)BrateVanApplication.getInstance().getAppScopedComponent().getComponent()).sessionStorage().getCache().clear();

        //Очистить всплывашки при разлогине
        getInstance().getSharedPreferences("popups_prefs", Context.MODE_PRIVATE).edit().clear().apply();

        ShortcutBadger.removeCount(BrateVanApplication_.getInstance().getApplicationContext());
    }

    @Override
    public String getPushToken()
    {
        return pushToken;
    }

    private void initExoPlayerCache()
    {
        try
        {
            // Each piece is created only while still null, so repeated calls keep a single
            // SimpleCache; media3 allows only one SimpleCache per directory at a time.
            if (cacheEvictor == null)
            {
                cacheEvictor = new LeastRecentlyUsedCacheEvictor(maxCacheSize);
            }

            if (databaseProvider == null)
            {
                databaseProvider = new StandaloneDatabaseProvider(this);
            }

            if (videoCache == null)
            {
                videoCache = new SimpleCache(getCacheDir(), cacheEvictor, databaseProvider);
            }
        }
        catch (Exception e)
        {
            logInitError("setupExoplayerCache "+e.getMessage());
        }
    }

    @Override
    public void onCreate()
    {
        // The main-process check is computed once and cached in currentProcessName.
        if (isMainProcess())
        {
            // AppsFlyer is started before anything else, so every later logInitError call reports
            // through an already initialised instance.
            initAppsFlyer();
            // The context holder is built before super.onCreate and before the steps that receive
            // it: the channels, the components and the subscription title source.
            updateContextHolder();
            super.onCreate();
            initFirebase();
            try
            {
                // A push is shown only on a channel that exists (Android 8+).
                PushNotificationChannelsDataStore channels = new PushNotificationChannelsDataStoreImpl(contextHolder);
                // Obsolete channels are deleted before the current set is created.
                channels.deleteObsoleteChannels();
                channels.createAllChannels();
            }
            catch (Exception e)
            {
                logInitError("createNotificationChannels "+e.getMessage());
            }
            initEmojiFonts();
            initReserved();
            try
            {
                CoilKt.setupCoil(this);
            }
            catch (Exception e)
            {
                logInitError("CoilKt.setupCoil "+e.getMessage());
            }
            try
            {
                // Must come before initComponents, which passes userCommand into
                // ComponentsManager.
                userCommand = UserCommand_.getInstance_(this);
            }
            catch (Exception e)
            {
                logInitError("UserCommand_.getInstance "+e.getMessage());
            }
            initExoPlayerCache();
            try
            {
                // If this throws, the injected fields stay null, and the later steps that use them
                // fail inside their own try blocks and are logged.
                initComponents();
            }
            catch (Exception e)
            {
                logInitError("dagger() "+e.getMessage());
            }
            // before the member's record loads: storing it updates the subscription button
            try
            {
                subscriptionButtonDataSource = new SubscriptionButtonDynamicTitleDataSourceImpl(contextHolder);
            }
            catch (Exception e)
            {
                logInitError("subscriptionButtonDynamicTitleDataSource "+e.getMessage());
            }
            try
            {
                userCommand.init2();
            }
            catch (Exception e)
            {
                logInitError("userCommand.init() "+e.getMessage());
            }
            try
            {
                // popupsFeatureApi is an injected field, so this needs initComponents to have
                // succeeded.
                popupDataStore = popupsFeatureApi.popupDataStore();
            }
            catch (Exception e)
            {
                logInitError("popupsFeatureApi.popupDataStore() "+e.getMessage());
            }
            try
            {
                schedulePendingWorkHack();
            }
            catch (Exception e)
            {
                logInitError("startPendingWorkRequestDirtyHackByGoogle "+e.getMessage());
            }
            try
            {
                // Reads the theme from the main component built in initComponents.
                applyAppTheme();
            }
            catch (Exception e)
            {
                logInitError("updateAppTheme "+e.getMessage());
            }
            try
            {
                EmojiManager.install(new GoogleEmojiProvider());
            }
            catch (Exception e)
            {
                logInitError("EmojiManager.install "+e.getMessage());
            }
            try
            {
                // Two callback sets are registered: the injected lifecycle processing and the
                // activity manager feature's own callbacks.
                registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
                registerActivityLifecycleCallbacks(activityManagerFeatureApi.activityManager().lifecycleCallbacks());
            }
            catch (Exception e)
            {
                logInitError("registerActivityLifecycleCallbacks "+e.getMessage());
            }
            try
            {
                MvpFacade.init();
            }
            catch (Exception e)
            {
                logInitError("MvpFacade.init() "+e.getMessage());
            }
            try
            {
                initFacebookSdk();
            }
            catch (Exception e)
            {
                logInitError("initFacebookSdk "+e.getMessage());
            }
            try
            {
                VK.initialize(getApplicationContext());
            }
            catch (Exception e)
            {
                logInitError("VK.initialize "+e.getMessage());
            }
            try
            {
                initTikTok();
            }
            catch (Exception e)
            {
                logInitError("setupTikTok "+e.getMessage());
            }
            try
            {
                // From this point on, clearing the badge counter preference removes the launcher
                // badge through onPreferenceChanged.
                getUserPreferences().getSharedPreferences().registerOnSharedPreferenceChangeListener(badgeCounterListener);
            }
            catch (Exception e)
            {
                logInitError("registerOnSharedPreferenceChangeListener "+e.getMessage());
            }
            try
            {
                scheduleTemporaryFilesCleanup();
            }
            catch (Exception e)
            {
                logInitError("clearTemporaryFiles "+e.getMessage());
            }
            FavoriteMembersWidgetUpdateWorkerKt.startFavoriteMembersWidgetUpdate(this);
            FavoriteMembersWidgetUpdateWorkerKt.scheduleFavoriteMembersWidgetUpdate(this);
            NewMembersWidgetUpdateWorkerKt.startNewMembersWidgetUpdate(this);
            NewMembersWidgetUpdateWorkerKt.scheduleNewMembersWidgetUpdate(this);
        }
        else
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
                try
                {
                    // Gives this process its own WebView data directory, named after the process.
                    // From Android 9, processes may not share one directory, and the suffix must
                    // be set before any WebView is used here.
                    WebView.setDataDirectorySuffix(currentProcessName);
                }
                catch (Exception e)
                {
                    logInitError("WebView.setDataDirectorySuffix "+e.getMessage());
                }
            }
            // In this branch super.onCreate runs only after the suffix is set; in the main branch
            // it runs after updateContextHolder.
            super.onCreate();
        }
    }

    /**
    *
    * called once, @ onCreate on selected process only
    */
    private void initReserved()
    {

    }

    private void initTikTok()
    {
        final TikTokOpenConfig tiktokConfig = new TikTokOpenConfig("YOUR_TIKTOK_CLIENT_KEY");
        TikTokOpenApiFactory.init(tiktokConfig);
    }

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // MultiDex loads the secondary dex files and needs the base context attached by the super
        // call first.
        MultiDex.install(this);
    }

    @Override
    public JustRestRequestsDao getJustRestRequestsDao()
    {
        // The DAO is fetched through AppDatabase's companion getInstance on every call.
        return AppDatabase.Companion.getInstance(this).justRestRequestsDao();
    }

    private void initFirebase()
    {
        try {
            FirebaseApp.initializeApp(this);

            // The token arrives asynchronously and only success is handled, so a failed fetch
            // leaves pushToken null.
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> setPushToken(token));
        }
        catch (Exception e)
        {
            logInitError("setupFirebase "+e.getMessage());
        }
    }

    @Override
    public void updateLastSyncTime(long serverTimesDifference)
    {
        getPersistentPreferences().lastSyncTime().put(new Date().getTime());
    }

    @Override
    public boolean isFeatureFlagEnabled()
    {
        // The stored flag is cast straight to a primitive boolean.
        return (boolean) persistentPreferences.featureFlag().get();
    }

    @Override
    public void injectBoldMemberDialogFragment(Fragment fragment)
    {
        // Each of these inject methods casts the fragment to the type it expects, so passing
        // another fragment type throws ClassCastException.
        getComponentsManager().getHighlightProfileComponent().injectDialogFragment((BoldMemberDialogFragment) fragment);
    }

    @Override
    public void injectBoldMemberInfoFragment(Fragment fragment)
    {
        getComponentsManager().getHighlightProfileComponent().injectInfoFragment((BoldMemberInfoFragment) fragment);
    }

    @Override
    public void injectBoldMemberConfirmFragment(Fragment fragment)
    {
        getComponentsManager().getHighlightProfileComponent().injectConfirmFragment((BoldMemberConfirmFragment) fragment);
    }

    @Override
    public void setEnabledState(boolean isEnabled)
    {
        // Goes through the static componentsManager, which exists only after initComponents.
        componentsManager.getMainComponent().enabledStateDataSource().setEnabled(isEnabled);
    }

    @Override
    public NotificationDataModel getNotificationData()
    {
        return ActivityLifecycleProcessing.pendingNotificationData();
    }

    @Override
    public void setNotificationData(NotificationDataModel notificationDataModel)
    {
        ActivityLifecycleProcessing.saveNotificationData(notificationDataModel);
    }

    @Override
    public boolean isAppInForeground()
    {
        return ActivityLifecycleProcessing.isForeground();
    }

    @Override
    public DeepLinkingDataModel getDeepLinkingData()
    {
        return ActivityLifecycleProcessing.pendingDeepLinkingData();
    }

    @Override
    public void setDeepLinkingData(DeepLinkingDataModel deepLinkingDataModel)
    {
        ActivityLifecycleProcessing.saveDeepLinkingData(deepLinkingDataModel);
    }

    @Override
    public void addActivityListener(Function1 listener)
    {
        // The Kotlin Function1 is adapted to the subscriber type through a method reference to its
        // invoke.
        ActivityLifecycleProcessing.subscribeToActivity(listener::invoke);
    }

    @Override
    public String getDeviceInfo()
    {
        return DeviceInfoHelper.collectDeviceInfo(this);
    }

    @Override
    public String getUserToken()
    {
        return getUserPreferences().authToken().getOr(null);
    }

    @Override
    public Object getInteropDependency()
    {
        return ((AppComponent)getAppScopedComponent().getComponent()).interopComponent().provideInteropDependency();
    }

    @Override
    public Object getCoreDependency()
    {
        return ((AppComponent)getAppScopedComponent().getComponent()).coreComponent().provideCoreDependency();
    }

    @Override
    public void performLogout(boolean logout)
    {
        // Runs the same sequence as the static logout, reading the token from this instance's
        // preferences.
        boolean authTokenExists = !userPreferences.authToken().getOr("").isEmpty();
        clearAllData(LOG_TAG, logout);

        ActivityLifecycleProcessing.clearOnLogout();

        if (authTokenExists)
        {
            getGlobalNewsDataSource().sendNews(LogoutEvent.INSTANCE);
        }
    }

    @Override
    public BaseDependencies getDependencies(Class cls)
    {
        // Looks up the provider by class and builds the dependencies on every call; a class with
        // no entry in the map makes this throw NullPointerException.
        return ((Provider<BaseDependencies>) dependencyProviders.get(cls)).get();
    }
}
