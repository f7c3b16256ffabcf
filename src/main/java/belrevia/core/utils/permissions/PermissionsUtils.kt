@file:JvmName("PermissionsUtilsKt")

package belrevia.core.utils.permissions

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

private fun Context.isGranted(permission: String) =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

fun isLocationPermissionGranted(context: Context): Boolean =
    context.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) || context.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)

/** Notifications need no permission before Android 13. */
fun isNotificationPermissionGranted(context: Context): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || context.isGranted(Manifest.permission.POST_NOTIFICATIONS)

/**
 * Asks for location access; onResult hears the answer. When the system no longer shows the
 * request (denied for good), the app's system settings open and onSettingsResult hears the return.
 */
fun requestLocationPermission(
    activity: ComponentActivity,
    onResult: (Boolean) -> Unit,
    onSettingsResult: (ActivityResult) -> Unit
) {
    val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    val askedBefore = permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
    launchOnce(activity, ActivityResultContracts.RequestMultiplePermissions(), permissions) { results ->
        val granted = results.values.any { it }
        if (!granted && !askedBefore && permissions.none { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
            launchOnce(activity, ActivityResultContracts.StartActivityForResult(), intent, onSettingsResult)
        } else {
            onResult(granted)
        }
    }
}

/** As requestLocationPermission, for showing notifications (Android 13 and later). */
fun requestNotificationPermission(
    activity: ComponentActivity,
    onResult: (Boolean) -> Unit,
    onSettingsResult: (ActivityResult) -> Unit
) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        onResult(true)
    } else {
        requestPermission(activity, Manifest.permission.POST_NOTIFICATIONS, onResult, onSettingsResult)
    }
}

fun requestPermission(
    activity: ComponentActivity,
    permission: String,
    onResult: (Boolean) -> Unit,
    onSettingsResult: (ActivityResult) -> Unit
) {
    val askedBefore = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    launchOnce(activity, ActivityResultContracts.RequestPermission(), permission) { granted ->
        if (!granted && !askedBefore && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
            launchOnce(activity, ActivityResultContracts.StartActivityForResult(), intent, onSettingsResult)
        } else {
            onResult(granted)
        }
    }
}

/** Launches a request that is registered for this one answer only. */
private fun <I, O> launchOnce(activity: ComponentActivity, contract: ActivityResultContract<I, O>, input: I, onResult: (O) -> Unit) {
    val key = "permissions_" + System.nanoTime()
    var launcher: androidx.activity.result.ActivityResultLauncher<I>? = null
    launcher = activity.activityResultRegistry.register(key, contract) { result ->
        launcher?.unregister()
        onResult(result)
    }
    launcher.launch(input)
}
