package belrevia.feature.popups.impl

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import belrevia.feature.app_events.api.news.NeedUpdateMyProfileDataNews
import com.bratevan.net.BrateVanApplication

/**
 * Keeps the offer popups (the trial tariff) current: "action_refresh" reloads the member's record,
 * which carries the offer. The main host binds it while shown.
 */
class PopupsService : Service() {
    override fun onBind(intent: Intent?): IBinder = Binder()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.getStringExtra("action") == "action_refresh") {
            BrateVanApplication.getInstance().globalNewsDataSource.sendNews(NeedUpdateMyProfileDataNews(true))
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }
}
