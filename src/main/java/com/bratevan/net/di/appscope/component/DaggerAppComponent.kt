/*
 * Builds and holds the app-wide objects and serves them through AppComponent. Plain fields are
 * created with the component. Lazy ones, chiefly networkHostDataStore and retrofitProvider, wait
 * for first use because they need the application context. Network-backed parts get lambdas that
 * call retrofitProvider only when they run, so building those parts does not build Retrofit. Some
 * getters return a new wrapper or FragmentInjector on each call, while the objects they wrap stay
 * shared.
 */
package com.bratevan.net.di.appscope.component

import belrevia.core.app_preferences.impl.data.AppPreferencesDataSourceImpl
import belrevia.core.app_variants.impl.data.BuildConfigDataSourceImpl
import belrevia.core.app_variants.api.domain.BuildConfigDataSource
import belrevia.core.app_preferences.api.domain.PersistentAppPreferencesDataSource
import belrevia.core.app_preferences.api.domain.UserAppPreferencesDataSource
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource
import belrevia.core.device_info.impl.data.DeviceInfoDataSourceImpl
import belrevia.core.network.impl.data.NetworkHostDataStore
import belrevia.core.network.impl.logging.RestLoggingInterceptor
import belrevia.core.network.impl.retrofit.CoreInterceptor
import belrevia.core.network.impl.retrofit.RetrofitProvider
import belrevia.core.utils.DispatchersProvider
import belrevia.core.utils.SchedulersProvider
import belrevia.core.utils.database.AppDatabase
import belrevia.core.utils.database.restlogging.JustRestRequests
import belrevia.core.utils.database.restlogging.LpRestRequests
import belrevia.feature.activity_manager.api.ActivityManagerFeatureApi
import belrevia.feature.activity_manager.api.domain.ActivityManagerDataSource
import belrevia.feature.app_events.impl.data.GlobalNewsDataSourceImpl
import belrevia.feature.new_events_counter.api.NewEventsCounterFeatureApi
import belrevia.feature.new_events_counter.api.domain.NewEventsCounterDataStore
import belrevia.feature.new_events_counter.impl.data.NewEventsCounterUpdater
import belrevia.feature.popups.api.PopupsFeatureApi
import belrevia.feature.popups.api.domain.PopupDataStore
import belrevia.feature.popups.api.domain.TrialTariffDataSource
import belrevia.feature.server_driven_app_config.api.ServerDrivenAppConfigFeatureApi
import belrevia.feature.widget_favorite_members.api.FavoriteMembersWidgetApi
import belrevia.widget.new_members.api.NewMembersWidgetApi
import com.bratevan.module_injector.BaseDependencies
import com.bratevan.net.ActivityLifecycleProcessing
import com.bratevan.net.BrateVanApplication
import com.bratevan.net.BrateVanApplication_MembersInjector
import com.bratevan.net.ContextHolder
import com.bratevan.net.di.appscope.worker.BelreviaWorkerFactory
import com.bratevan.net.di.main.polls.PollsComponent
import com.bratevan.net.business.innernotifications.InnerNotificationsInteractor
import com.bratevan.net.data.innernotifications.InnerNotificationsApiService
import com.bratevan.net.di.innernotifications.InnerNotificationServiceComponent
import com.bratevan.net.di.settings.SettingsComponent
import com.bratevan.net.di.sendgift.SendGiftComponent
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.Router
import javax.inject.Provider

/**
 * The application component, wired by hand in the shape Dagger generates: one instance of each
 * dependency for the life of the process.
 */
class DaggerAppComponent(private val contextHolder: ContextHolder) : AppComponent {
    /**
     * Read on every access, so contextHolder must hold a context before any lazy value that uses
     * it is first touched.
     */
    private val context get() = contextHolder.context.applicationContext

    val globalNewsDataSource: GlobalNewsDataSource = GlobalNewsDataSourceImpl()
    private val schedulersProvider = SchedulersProvider()
    val dispatchersProvider = DispatchersProvider()
    val buildConfigDataSource: BuildConfigDataSource = BuildConfigDataSourceImpl()
    /**
     * One instance serves as both the persistent and the user preferences and is passed twice to
     * CoreInterceptor, so every view of it shares the same state.
     */
    private val appPreferences = AppPreferencesDataSourceImpl(globalNewsDataSource)
    val persistentAppPreferences: PersistentAppPreferencesDataSource = appPreferences
    val userAppPreferences: UserAppPreferencesDataSource = appPreferences
    private val networkHostDataStore by lazy { NetworkHostDataStore(context, buildConfigDataSource, globalNewsDataSource) }
    private val cicerone = Cicerone.create()
    private val newEventsCounterDataStore = NewEventsCounterDataStore()
    /**
     * Each run of the lambda asks retrofitProvider for Retrofit and creates a fresh service; the
     * first run anywhere builds retrofitProvider.
     */
    private val newEventsCounterUpdater = NewEventsCounterUpdater(
        newEventsCounterDataStore,
        { retrofitProvider.provideRetrofit().create(NewEventsCounterUpdater.CountersApiService::class.java) },
        globalNewsDataSource
    )
    /**
     * One per component, and the getter always returns this same instance.
     */
    private val sessionStorage = SessionStorage()
    private val popupDataStore by lazy { PopupDataStore() }
    private val trialTariffDataSource = TrialTariffDataSource()
    val activityManager = ActivityManagerDataSource()
    private val pollsComponent by lazy { PollsComponent(schedulersProvider) }
    private val sendGiftComponent by lazy { SendGiftComponent(globalNewsDataSource, schedulersProvider) }

    /**
     * First access opens AppDatabase and builds the interceptors. Whenever the two
     * RestLoggingInterceptor callbacks run, each inserts a row: the first into the
     * JustRestRequests table and the second into LpRestRequests, which LpRestLoggingComponent
     * reads.
     */
    private val retrofitProvider by lazy {
        val database = AppDatabase.Companion.getInstance(context)
        RetrofitProvider(
            CoreInterceptor(
                networkHostDataStore,
                DeviceInfoDataSourceImpl(context),
                appPreferences,
                appPreferences,
                buildConfigDataSource,
                globalNewsDataSource
            ),
            networkHostDataStore,
            RestLoggingInterceptor { title, url, body, code, answer, time ->
                database.justRestRequestsDao().insert(JustRestRequests(0, title, url, body, code, answer, time))
            },
            RestLoggingInterceptor { title, url, body, code, answer, time ->
                database.lpRestRequestsDao().insert(LpRestRequests(0, title, url, body, code, answer, time))
            }
        )
    }

    /**
     * Each call passes new objects: a new BelreviaWorkerFactory, an empty provider map and empty
     * interface objects. The activity-manager and popup wrappers return this component's shared
     * fields, so the application gets the same instances as other users of the component.
     */
    override fun inject(application: BrateVanApplication) {
        BrateVanApplication_MembersInjector.injectMembers(
            application,
            dispatchersProvider,
            BelreviaWorkerFactory(),
            object : ServerDrivenAppConfigFeatureApi {},
            HashMap<Class<*>, Provider<BaseDependencies>>(),
            object : NewMembersWidgetApi {},
            object : FavoriteMembersWidgetApi {},
            globalNewsDataSource,
            object : ActivityManagerFeatureApi {
                override fun activityManager() = activityManager
            },
            object : PopupsFeatureApi {
                override fun popupDataStore() = popupDataStore
                override fun trialTariffDataSource() = trialTariffDataSource
            },
            ActivityLifecycleProcessing(globalNewsDataSource)
        )
    }

    override fun retrofitProvider(): RetrofitProvider = retrofitProvider

    /**
     * A new wrapper on each call, over the same data store.
     */
    override fun newEventsCounterFeatureApi(): NewEventsCounterFeatureApi = object : NewEventsCounterFeatureApi {
        override fun newEventsCounterDataStore() = newEventsCounterDataStore
    }

    override fun sessionStorage(): SessionStorage = sessionStorage

    override fun interopComponent(): InteropComponent = object : InteropComponent {
        override fun provideInteropDependency(): Any = BrateVanApplication.getInstance()
    }

    override fun coreComponent(): CoreComponent = object : CoreComponent {
        // this@DaggerAppComponent refers to the outer component, not to the anonymous object.
        override fun provideCoreDependency(): Any = this@DaggerAppComponent
    }

    /**
     * The router and the NavigatorHolder come from the same Cicerone, so commands given to the
     * router reach whatever navigator is set on the holder.
     */
    override fun getRouter(): Router = cicerone.router

    override fun getNavigatorHolder(): NavigatorHolder = cicerone.getNavigatorHolder()

    override fun getSchedulersProvider(): SchedulersProvider = schedulersProvider

    override fun popupDataStore(): PopupDataStore = popupDataStore

    override fun pollsComponent(): PollsComponent = pollsComponent
    /**
     * The first call creates the lazy store, which needs the context to be ready.
     */
    override fun networkHostDataStore(): NetworkHostDataStore = networkHostDataStore

    /**
     * Built on first use with a lambda, so Retrofit is made only when the settings code calls it.
     */
    private val settings by lazy { SettingsComponent { retrofitProvider.provideRetrofit() } }

    override fun getSettingsComponent(): SettingsComponent = settings

    private val searchCriteria by lazy {
        // The lambda creates the SearchCriteriaApi service from the main Retrofit each time the
        // data source invokes it.
        belrevia.feature.search_criteria.impl.data.SearchCriteriaDataSourceImpl {
            retrofitProvider.provideRetrofit().create(belrevia.feature.search_criteria.impl.data.SearchCriteriaApi::class.java)
        }
    }

    /**
     * A new wrapper on each call, over the same lazily built data source.
     */
    override fun searchCriteriaFeatureApi() = object : belrevia.feature.search_criteria.api.SearchCriteriaFeatureApi {
        override fun searchCriteriaDataSource() = searchCriteria
    }

    /**
     * Not cached: each call builds a new FragmentInjector over the shared news source and
     * schedulers.
     */
    override fun getFragmentInjector(): FragmentInjector = FragmentInjector(globalNewsDataSource, schedulersProvider)

    override fun sendGiftComponent(): SendGiftComponent = sendGiftComponent
    /**
     * First access calls into BrateVanApplication's ComponentsManager, which builds MainComponent
     * if it does not exist yet. The API service comes from the long-poll Retrofit and is created
     * each time the lambda runs.
     */
    private val innerNotificationsInteractor by lazy {
        InnerNotificationsInteractor(
            { retrofitProvider.provideLongPollRetrofit().create(InnerNotificationsApiService::class.java) },
            BrateVanApplication.getUserCommand(),
            BrateVanApplication.getComponentsManager().getMainComponent().myProfileDataSource(),
            newEventsCounterDataStore,
            globalNewsDataSource
        )
    }

    private val innerNotificationServiceComponent by lazy {
        // The interactor is passed as a lambda, so it, and MainComponent with it, are built only
        // when this component invokes it.
        InnerNotificationServiceComponent({ innerNotificationsInteractor }, schedulersProvider, globalNewsDataSource)
    }

    override fun innerNotificationServiceComponent(): InnerNotificationServiceComponent = innerNotificationServiceComponent
}
