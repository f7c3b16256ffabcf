// Stand-in for the Compose runtime RxJava2 adapter (androidx.compose.runtime:runtime-rxjava2),
// not served at a version matching Compose 1.7.6: only what this app calls.
// The stream is subscribed while the caller is in composition (and again when the stream instance
// changes); each emitted item becomes the State's value, which starts at [initial].
package androidx.compose.runtime.rxjava2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer

@Composable
fun <R, T : R> Observable<T>.subscribeAsState(initial: R): State<R> {
    val state = remember { mutableStateOf(initial) }
    DisposableEffect(this) {
        val disposable = subscribe(Consumer<T> { state.value = it })
        onDispose { disposable.dispose() }
    }
    return state
}

@Composable
fun <R, T : R> Flowable<T>.subscribeAsState(initial: R): State<R> {
    val state = remember { mutableStateOf(initial) }
    DisposableEffect(this) {
        val disposable = subscribe(Consumer<T> { state.value = it })
        onDispose { disposable.dispose() }
    }
    return state
}

@Composable
fun <R, T : R> Single<T>.subscribeAsState(initial: R): State<R> {
    val state = remember { mutableStateOf(initial) }
    DisposableEffect(this) {
        val disposable = subscribe(Consumer<T> { state.value = it })
        onDispose { disposable.dispose() }
    }
    return state
}
