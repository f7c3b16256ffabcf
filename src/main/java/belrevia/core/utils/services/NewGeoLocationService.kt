/*
 * A started service that does one pass per start command and then stops itself. If location
 * permission is held, it takes the newest last-known fix among the enabled providers and posts it
 * through RestService on the io scheduler. start and stop are its entry points, and binding
 * returns null.
 */
package belrevia.core.utils.services

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.IBinder
import belrevia.core.utils.permissions.isLocationPermissionGranted
import belrevia.core.utils.rest.RestService
import rx.schedulers.Schedulers

/**
 * Sends the device's last known location to the server once location access is granted; stopped
 * on logout.
 */
class NewGeoLocationService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    @SuppressLint("MissingPermission")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (isLocationPermissionGranted(this)) {
            val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Providers with no cached fix are dropped, and the fix with the latest time wins: a
            // time of 2000 beats a time of 1000.
            val location: Location? = manager.getProviders(true)
                .mapNotNull { manager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
            if (location != null) {
                // The subscription is not kept, so stopSelf below does not cancel the request, and
                // errors are only printed.
                RestService.getInstance(this).saveGeoLocation(location.latitude.toString(), location.longitude.toString())
                    .subscribeOn(Schedulers.io())
                    .subscribe({ }, { error -> error.printStackTrace() })
            }
        }
        // Stops only if no later start has arrived, and START_NOT_STICKY keeps the system from
        // recreating the service after it is killed.
        stopSelf(startId)
        return START_NOT_STICKY
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startService(Intent(context, NewGeoLocationService::class.java))
        }

        @JvmStatic
        fun stop(context: Context) {
            context.stopService(Intent(context, NewGeoLocationService::class.java))
        }
    }
}
