/*
 * Redraws the app's home-screen widgets through WorkManager. The worker sends one update broadcast
 * limited to this package. One entry point runs it at once, and the other runs it every hour. Each
 * entry point enqueues under its own unique name, so repeated calls do not pile up requests.
 */
package belrevia.feature.widget_favorite_members.impl

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

/**
 * Asks the app's home-screen widgets to redraw (AppWidgetManager.ACTION_APPWIDGET_UPDATE to this
 * package); with no widget placed, the broadcast reaches nobody.
 */
class FavoriteMembersWidgetUpdateWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        applicationContext.sendBroadcast(
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(applicationContext.packageName)
        )
        // Success is returned whether or not any receiver handled the broadcast, since
        // sendBroadcast reports nothing back.
        return Result.success()
    }
}

/** Refreshes the widget now. */
fun startFavoriteMembersWidgetUpdate(context: Context) {
    // REPLACE cancels a pending run under this name and enqueues the new one, so rapid calls
    // collapse into the latest request.
    WorkManager.getInstance(context).enqueueUniqueWork(
        "favorite_members_widget_update", ExistingWorkPolicy.REPLACE,
        OneTimeWorkRequestBuilder<FavoriteMembersWidgetUpdateWorker>().build()
    )
}

/** Refreshes the widget every hour. */
fun scheduleFavoriteMembersWidgetUpdate(context: Context) {
    // KEEP leaves an existing schedule untouched, so calling this again does not restart the
    // hourly period.
    WorkManager.getInstance(context).enqueueUniquePeriodicWork(
        "favorite_members_widget_periodic_update", ExistingPeriodicWorkPolicy.KEEP,
        PeriodicWorkRequestBuilder<FavoriteMembersWidgetUpdateWorker>(1, TimeUnit.HOURS).build()
    )
}
