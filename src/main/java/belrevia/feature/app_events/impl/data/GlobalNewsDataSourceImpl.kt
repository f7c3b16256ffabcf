/*
 * Backs the app-wide bus: news reaches only observers subscribed when it is sent, while the ready
 * flag keeps its last value and starts as false.
 */
package belrevia.feature.app_events.impl.data

import belrevia.feature.app_events.api.domain.GlobalNewsDataSource
import belrevia.feature.app_events.api.domain.GlobalNewsDataSource.GlobalNews
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

internal class GlobalNewsDataSourceImpl : GlobalNewsDataSource {
    /**
     * Serialized, so sends from several threads reach observers one at a time.
     */
    private val news = PublishRelay.create<GlobalNews>().toSerialized()
    private val appReady = MutableStateFlow(false)

    override fun sendNews(news: GlobalNews) = this.news.accept(news)

    override fun observeNews(): Observable<GlobalNews> = news

    override fun observeAppReady(): Flow<Boolean> = appReady

    override fun setAppReady(ready: Boolean) {
        appReady.value = ready
    }
}
