/*
 * Derives device facts from Android resources and settings: a phone-or-tablet class from screen
 * layout and physical size, and a stable id hashed from several identifiers. Each property is
 * computed again on every read, with nothing cached.
 */
package belrevia.core.device_info.impl.data

import android.content.Context
import android.content.res.Configuration
import android.provider.Settings

import com.google.android.gms.iid.InstanceID

import belrevia.core.device_info.api.data.DeviceInfoDataSource
import belrevia.core.device_info.api.data.models.DeviceType

import java.util.UUID

import kotlin.math.sqrt

internal class DeviceInfoDataSourceImpl(private val context: Context) : DeviceInfoDataSource {

    // A device counts as a tablet when its screen layout is large and its diagonal is at least 7 inches.
    override val deviceType: DeviceType
        get() = if (hasLargeScreenLayout()) {
            // Any failure while reading display metrics classes the device as a phone.
            val isTablet = try {
                val displayMetrics = context.resources.displayMetrics
                // Example: 1200 by 1920 pixels at 240 dpi gives 5 by 8 inches, a diagonal of about
                // 9.4, so the device is a tablet.
                val yInches = displayMetrics.heightPixels / displayMetrics.ydpi
                val xInches = displayMetrics.widthPixels / displayMetrics.xdpi
                sqrt((xInches * xInches + yInches * yInches).toDouble()) >= 7
            } catch (ex: Exception) {
                false
            }
            if (isTablet) {
                DeviceType.Tablet
            } else {
                DeviceType.Phone
            }
        } else {
            DeviceType.Phone
        }

    private fun hasLargeScreenLayout(): Boolean {
        // Only the size bits of screenLayout are kept, so both LARGE and XLARGE layouts pass.
        val smallerEdge = context.resources.configuration.screenLayout and
                Configuration.SCREENLAYOUT_SIZE_MASK
        return smallerEdge >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    // Name-based UUID built from the Android id, the instance id and the application id.
    override val deviceId: String
        get() {
            // The same three inputs always give the same UUID, so the id changes only when one of
            // them changes.
            val hashThis = androidId + InstanceID.getInstance(context).getId() + "com.example.mobile"
            val digest = hashThis.toByteArray()
            return UUID.nameUUIDFromBytes(digest).toString()
        }

    val androidId: String
        get() = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
        )
}
