package belrevia.core.utils.presentation.common

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bratevan.net.presentation.common.withAppLocale

/**
 * Base of the app's activities: resources in the app's language, and, for a ChainHolder, the
 * screens put in its containers (dialogs aside) reported as the chain.
 */
abstract class BelreviaActivityBase : MvpAppCompatActivity() {

    /** What the toolbar's home (menu) icon does on a screen of this activity. */
    open val homeIndicatorClickAction: () -> Unit = { onBackPressedDispatcher.onBackPressed() }

    /** Height of the status bar the screens draw under. */
    fun getStatusBarHeight(): Int {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase.withAppLocale())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val holder = this as? ChainHolder ?: return
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            // A screen stays in the chain while it lives, also under the screens put over it.
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                if (f.id != 0) holder.onChainFragmentAttached(f)
            }

            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                if (f.id != 0) holder.onChainFragmentRemoved(f)
            }
        }, false)
    }
}
