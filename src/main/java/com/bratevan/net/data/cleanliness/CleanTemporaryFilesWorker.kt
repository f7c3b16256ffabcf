package com.bratevan.net.data.cleanliness

import android.content.Context
import android.os.Environment
import androidx.work.Worker
import androidx.work.WorkerParameters

/**
 * Deletes the camera captures ("image_capture*.jpg", made by the chat and My photos screens for
 * upload) that are left in the app's pictures folder.
 */
class CleanTemporaryFilesWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            ?.listFiles { file -> file.isFile && file.name.startsWith("image_capture") }
            ?.forEach { it.delete() }
        return Result.success()
    }
}
