package com.bratevan.net.utils

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

/**
 * Never meant to run: kept enqueued with a ten-year delay so that WorkManager always has pending
 * work and does not toggle its RescheduleReceiver component, which would otherwise send the app an
 * ACTION_PACKAGE_CHANGED and refresh its widgets.
 */
class PendingWorkDirtyHackByGoogle(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result = Result.success()
}
