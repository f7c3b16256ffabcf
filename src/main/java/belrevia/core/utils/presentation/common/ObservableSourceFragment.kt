package belrevia.core.utils.presentation.common

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.feature.Feature
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * A screen of an MVICore feature: it is the source of the screen's UI events and the consumer of
 * its view models. Compose screens read [viewModelObservable]; view screens get each model through
 * their [getModelWatcher] once the view exists.
 */
abstract class ObservableSourceFragment<UiEvent : Any, ViewModel : Any> :
    Fragment(), ObservableSource<UiEvent>, Consumer<ViewModel> {

    private val events = PublishRelay.create<UiEvent>()
    private val models = BehaviorRelay.create<ViewModel>()
    private val bindings = CompositeDisposable()

    open val toolbarView: CustomToolbarView?
        get() = null

    open fun getModelWatcher(): ModelWatcher<ViewModel>? = null

    fun dispatchEvent(event: UiEvent) = events.accept(event)

    fun viewModelObservable(): Observable<ViewModel> = models

    override fun subscribe(observer: Observer<in UiEvent>) = events.subscribe(observer)

    override fun accept(model: ViewModel) {
        models.accept(model)
        if (view != null) getModelWatcher()?.invoke(model)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        models.value?.let { getModelWatcher()?.invoke(it) }
    }

    /**
     * Joins the screen to its feature until the fragment is destroyed: UI events become wishes
     * (null for none), states become view models, news go to [newsConsumer].
     */
    fun <Wish : Any, State : Any, News : Any> bind(
        feature: Feature<Wish, State, News>,
        uiEventToWish: (UiEvent) -> Wish?,
        stateToViewModel: (State) -> ViewModel,
        newsConsumer: Consumer<News>? = null
    ) {
        bindings.add(Observable.wrap(feature).map(stateToViewModel).subscribe(this))
        bindings.add(events.subscribe { event -> uiEventToWish(event)?.let { feature.accept(it) } })
        newsConsumer?.let { bindings.add(Observable.wrap(feature.news).subscribe(it)) }
    }

    override fun onDestroy() {
        bindings.clear()
        super.onDestroy()
    }
}
