package belrevia.core.utils.presentation.common

import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * An [ObservableSourceFragment] drawn with Compose that also hands the feature's one-off news to
 * its composition ([newsObservable]).
 */
abstract class ComposeObservableSourceFragment<UiEvent : Any, ViewModel : Any, News : Any> :
    ObservableSourceFragment<UiEvent, ViewModel>() {

    private val news = PublishRelay.create<News>()

    /** Where the bindings deliver the feature's news. */
    val newsConsumer: Consumer<News> = Consumer { news.accept(it) }

    fun newsObservable(): Observable<News> = news
}
