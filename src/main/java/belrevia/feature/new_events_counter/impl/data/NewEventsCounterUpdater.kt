/*
 * Turns app news into writes on the counters store. A server reply replaces all counters at once,
 * while a visit change copies the current counters with only guests replaced. Loads run on the io
 * scheduler and write from there; a failed load is only logged, so the store keeps its last
 * counters.
 */
package belrevia.feature.new_events_counter.impl.data

import android.util.Log
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource
import belrevia.feature.app_events.api.news.ChangeCountersNews
import belrevia.feature.app_events.api.news.LogoutEvent
import belrevia.feature.app_events.api.news.NeedUpdateCounters
import belrevia.feature.new_events_counter.api.domain.NewEventsCounterDataStore
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Keeps NewEventsCounterDataStore in step with the server: asks for the counters whenever they are
 * asked for (NeedUpdateCounters), takes the guests counter from ChangeCountersNews, and forgets them
 * on logout.
 */
class NewEventsCounterUpdater(
    private val dataStore: NewEventsCounterDataStore,
    private val apiService: () -> CountersApiService,
    globalNewsDataSource: GlobalNewsDataSource
) {
    /**
     * A form POST to the root path whose reply is read directly as Counters.
     */
    interface CountersApiService {
        @FormUrlEncoded
        @POST("/")
        fun getCounters(
            @Field("service") service: String = "Counters",
            @Field("task") task: String = "GetNewEventsCounters"
        ): Single<NewEventsCounterDataStore.Counters>
    }

    init {
        // Only Visits counter changes are applied; other kinds of news match no branch.
        globalNewsDataSource.observeNews().subscribe { news ->
            when (news) {
                is NeedUpdateCounters -> load()
                is ChangeCountersNews -> when (val counter = news.typeCounter) {
                    is ChangeCountersNews.TypeCounter.Visits -> dataStore.update(dataStore.getCounters().copy(guests = counter.count))
                }
                is LogoutEvent -> dataStore.clear()
            }
        }
    }

    /**
     * There is no in-flight guard, so each NeedUpdateCounters starts its own request and the last
     * one to finish wins.
     */
    private fun load() {
        apiService().getCounters()
            .subscribeOn(Schedulers.io())
            .subscribe({ dataStore.update(it) }, { Log.e("NewEventsCounter", "getCounters", it) })
    }
}
