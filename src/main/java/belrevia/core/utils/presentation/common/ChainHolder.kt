package belrevia.core.utils.presentation.common

import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A host of a chain of screens (an activity or a container fragment navigated by Cicerone): it keeps
 * the screens of its container in order and publishes the one on top.
 */
interface ChainHolder {
    val fragmentBackStack: MutableList<WeakReference<Fragment>>

    /** The screen on top, as a WeakReference<Fragment>, or null. */
    val currentFragmentFlow: MutableStateFlow<out Any?>

    fun onChainFragmentAttached(fragment: Fragment) {
        fragmentBackStack.add(WeakReference(fragment))
        publishTop()
    }

    fun onChainFragmentRemoved(fragment: Fragment) {
        fragmentBackStack.removeAll { it.get() == null || it.get() === fragment }
        publishTop()
    }

    fun onChainFragmentReplaced(fragment: Fragment) {
        fragmentBackStack.removeAll { it.get() == null || it.get() === fragment }
        fragmentBackStack.add(WeakReference(fragment))
        publishTop()
    }

    fun findFragment(c: Class<*>): Fragment? =
        fragmentBackStack.lastOrNull { c.isInstance(it.get()) }?.get()

    @Suppress("UNCHECKED_CAST")
    private fun publishTop() {
        (currentFragmentFlow as MutableStateFlow<Any?>).value = fragmentBackStack.lastOrNull()
    }
}
