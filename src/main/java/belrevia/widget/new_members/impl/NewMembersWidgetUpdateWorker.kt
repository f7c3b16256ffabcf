/*
 * Drives widget redraws through WorkManager. A worker broadcasts the widget-update action to this
 * package only. A one-off function enqueues it immediately, and a periodic function enqueues it
 * hourly. Each function uses a distinct unique-work name, so calling either one again replaces or
 * keeps its own request instead of adding another.
 */
package belrevia.widget.new_members.impl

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
class NewMembersWidgetUpdateWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        applicationContext.sendBroadcast(
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(applicationContext.packageName)
        )
        // The result is always success, because the broadcast gives no feedback about who received
        // it.
        return Result.success()
    }
}

/** Refreshes the widget now. */
fun startNewMembersWidgetUpdate(context: Context) {
    // With REPLACE, a run still waiting under this name is dropped in favour of the new request.
    WorkManager.getInstance(context).enqueueUniqueWork(
        "new_members_widget_update", ExistingWorkPolicy.REPLACE,
        OneTimeWorkRequestBuilder<NewMembersWidgetUpdateWorker>().build()
    )
}

/** Refreshes the widget every hour. */
fun scheduleNewMembersWidgetUpdate(context: Context) {
    // With KEEP, an hourly schedule that already exists stays as it is, and this call has no
    // effect.
    WorkManager.getInstance(context).enqueueUniquePeriodicWork(
        "new_members_widget_periodic_update", ExistingPeriodicWorkPolicy.KEEP,
        PeriodicWorkRequestBuilder<NewMembersWidgetUpdateWorker>(1, TimeUnit.HOURS).build()
    )
}
