// Stand-in for MVICore (com.badoo.mvicore), not served by the registry: only what this app calls.
// ModelWatcher splits a stream of view models by field: each registered watch runs its callback
// for the first model and afterwards only when its diff says the watched value changed.
package com.badoo.mvicore

class ModelWatcher<T> private constructor(
    private val watches: List<Watch<T, *>>
) {

    /** Delivers a new model to every registered watch. */
    operator fun invoke(model: T) {
        watches.forEach { it.deliver(model) }
    }

    private class Watch<T, R>(
        private val selector: (T) -> R,
        private val diff: (R, R) -> Boolean,
        private val callback: (R) -> Unit
    ) {
        private var seen = false
        private var last: R? = null

        fun deliver(model: T) {
            val value = selector(model)
            val changed = if (!seen) {
                true
            } else {
                @Suppress("UNCHECKED_CAST")
                diff(last as R, value)
            }
            seen = true
            last = value
            if (changed) {
                callback(value)
            }
        }
    }

    class Builder<T> {
        private val watches = mutableListOf<Watch<T, *>>()

        /**
         * [selector] picks the watched value; [diff] (old, new) returns true when it changed,
         * by default when the two values are not equal.
         */
        fun <R> watch(
            selector: (T) -> R,
            diff: (R, R) -> Boolean = { old, new -> old != new },
            callback: (R) -> Unit
        ) {
            watches += Watch(selector, diff, callback)
        }

        fun build(): ModelWatcher<T> = ModelWatcher(watches.toList())
    }
}

fun <T> modelWatcher(init: ModelWatcher.Builder<T>.() -> Unit): ModelWatcher<T> =
    ModelWatcher.Builder<T>().apply(init).build()
