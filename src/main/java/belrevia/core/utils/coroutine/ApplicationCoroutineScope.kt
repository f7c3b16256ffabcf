package belrevia.core.utils.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * Scope that lives as long as the process; a failed child does not cancel the others.
 */
class ApplicationCoroutineScope : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob()
}
