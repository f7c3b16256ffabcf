/*
 * Open, so a subclass can replace either dispatcher, for example with a test dispatcher.
 */
package belrevia.core.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import javax.inject.Inject

/**
 * Coroutine dispatchers, injectable.
 */
open class DispatchersProvider @Inject constructor() {
    open val io: CoroutineDispatcher = Dispatchers.IO
    open val main: CoroutineDispatcher = Dispatchers.Main
}
