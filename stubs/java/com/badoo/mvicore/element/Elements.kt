// Stand-in for MVICore (com.badoo.mvicore), not served by the registry: the parts of a Feature.
package com.badoo.mvicore.element

import io.reactivex.Observable

/** Emits the actions a feature runs on its own when it starts. */
typealias Bootstrapper<Action> = () -> Observable<Action>

typealias WishToAction<Wish, Action> = (Wish) -> Action

/** Turns an action into effects, given the current state. */
typealias Actor<State, Action, Effect> = (State, Action) -> Observable<out Effect>

/** The next state after an effect. */
typealias Reducer<State, Effect> = (State, Effect) -> State

/** An action to run after an effect was reduced, or null. */
typealias PostProcessor<Action, Effect, State> = (Action, Effect, State) -> Action?

/** A one-off event to publish after an effect was reduced, or null. */
typealias NewsPublisher<Action, Effect, State, News> = (Action, Effect, State) -> News?
