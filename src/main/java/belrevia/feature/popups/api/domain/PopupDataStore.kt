package belrevia.feature.popups.api.domain

import android.os.Handler
import android.os.Looper

/**
 * Popups and offer screens are shown one after another: a pushed block runs on the main thread
 * after the ones pushed before it.
 */
class PopupDataStore {
    private val handler = Handler(Looper.getMainLooper())

    fun push(popup: () -> Unit) {
        handler.post(popup)
    }
}
