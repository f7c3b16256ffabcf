package belrevia.feature.app_events.api.domain

import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow

/**
 * App-wide bus of events ("news") between features.
 */
interface GlobalNewsDataSource {
    /** Marker of everything that travels on the bus. */
    interface GlobalNews

    fun sendNews(news: GlobalNews)

    fun observeNews(): Observable<GlobalNews>

    /** True once the main screen is ready to show content. */
    fun observeAppReady(): Flow<Boolean>

    fun setAppReady(ready: Boolean)
}
