@file:JvmName("OpenLinkKt")

package belrevia.core.utils.presentation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

/**
 * Opens url in the app that handles it (browser, store). A null url or no such app does nothing.
 */
fun openLink(context: Context, url: String?) {
    if (url.isNullOrEmpty()) return
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: ActivityNotFoundException) {
        Log.e("openLink", "no app for $url", e)
    }
}
