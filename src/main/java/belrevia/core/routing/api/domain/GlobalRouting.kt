package belrevia.core.routing.api.domain

import com.github.terrakok.cicerone.Screen
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Lets code outside the main host (services, features without a router) ask the host to open a
 * screen; the host applies the requests while it is shown.
 */
class GlobalRouting {
    private val requests = MutableSharedFlow<Screen>(extraBufferCapacity = 16)

    val screens: SharedFlow<Screen> = requests

    fun navigateTo(screen: Screen) {
        requests.tryEmit(screen)
    }
}
