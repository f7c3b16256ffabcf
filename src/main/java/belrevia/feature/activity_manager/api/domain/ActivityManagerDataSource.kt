/*
 * Tracks the most recently resumed activity through callbacks that must be registered on the
 * Application via lifecycleCallbacks(). Until then, and after that activity is destroyed,
 * getCurrentActivity returns null.
 */
package belrevia.feature.activity_manager.api.domain

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Knows the activity on top, for features that must show something over the current screen.
 */
class ActivityManagerDataSource {
    /**
     * A weak reference, so the tracked activity can still be collected.
     */
    private var current = WeakReference<Activity>(null)

    fun getCurrentActivity(): Activity? = current.get()

    fun lifecycleCallbacks(): Application.ActivityLifecycleCallbacks = callbacks

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            current = WeakReference(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            // Clears only when the tracked activity itself is destroyed; a paused activity stays
            // current until then or until another one resumes.
            if (current.get() === activity) current = WeakReference(null)
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }
}
