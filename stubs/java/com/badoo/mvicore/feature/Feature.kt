// Stand-in for MVICore (com.badoo.mvicore), not served by the registry: Feature, BaseFeature and
// ActorReducerFeature with only the members this app calls.
package com.badoo.mvicore.feature

import com.badoo.mvicore.element.Actor
import com.badoo.mvicore.element.Bootstrapper
import com.badoo.mvicore.element.NewsPublisher
import com.badoo.mvicore.element.PostProcessor
import com.badoo.mvicore.element.Reducer
import com.badoo.mvicore.element.WishToAction
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/** Takes wishes, holds a state and emits it to observers (the latest one first). */
interface Store<Wish : Any, State : Any> : Consumer<Wish>, ObservableSource<State> {
    val state: State
}

interface Feature<Wish : Any, State : Any, News : Any> : Store<Wish, State>, Disposable {
    val news: ObservableSource<News>
}

/**
 * Wish -> action -> actor effects -> reducer -> new state; after each effect the post-processor
 * may run a further action and the news publisher may publish news. Effects are reduced one at a
 * time in the order they arrive.
 */
open class BaseFeature<Wish : Any, Action : Any, Effect : Any, State : Any, News : Any>(
    initialState: State,
    bootstrapper: Bootstrapper<Action>? = null,
    private val wishToAction: WishToAction<Wish, Action>,
    private val actor: Actor<State, Action, Effect>,
    private val reducer: Reducer<State, Effect>,
    private val postProcessor: PostProcessor<Action, Effect, State>? = null,
    private val newsPublisher: NewsPublisher<Action, Effect, State, News>? = null
) : Feature<Wish, State, News> {

    private val stateSubject = BehaviorSubject.createDefault(initialState)
    private val newsSubject = PublishSubject.create<News>()
    private val disposables = CompositeDisposable()

    override val state: State
        get() = stateSubject.value!!

    override val news: ObservableSource<News> = newsSubject

    init {
        bootstrapper?.invoke()?.subscribe { execute(it) }?.let { disposables.add(it) }
    }

    override fun accept(wish: Wish) {
        execute(wishToAction(wish))
    }

    private fun execute(action: Action) {
        if (disposables.isDisposed) return
        disposables.add(actor(state, action).subscribe({ effect -> onEffect(action, effect) }, { it.printStackTrace() }))
    }

    private fun onEffect(action: Action, effect: Effect) {
        val newState: State
        synchronized(this) {
            newState = reducer(state, effect)
            stateSubject.onNext(newState)
        }
        newsPublisher?.invoke(action, effect, newState)?.let { newsSubject.onNext(it) }
        postProcessor?.invoke(action, effect, newState)?.let { execute(it) }
    }

    override fun subscribe(observer: Observer<in State>) {
        stateSubject.subscribe(observer)
    }

    override fun dispose() {
        disposables.dispose()
    }

    override fun isDisposed(): Boolean = disposables.isDisposed
}

/** A feature whose wishes are its actions. */
open class ActorReducerFeature<Wish : Any, Effect : Any, State : Any, News : Any>(
    initialState: State,
    bootstrapper: Bootstrapper<Wish>? = null,
    actor: Actor<State, Wish, Effect>,
    reducer: Reducer<State, Effect>,
    newsPublisher: NewsPublisher<Wish, Effect, State, News>? = null
) : BaseFeature<Wish, Wish, Effect, State, News>(
    initialState, bootstrapper, { it }, actor, reducer, null, newsPublisher
)
