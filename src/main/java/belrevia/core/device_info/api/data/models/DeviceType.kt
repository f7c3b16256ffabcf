/*
 * Closed set of two device kinds, each a singleton object.
 */
package belrevia.core.device_info.api.data.models

sealed class DeviceType {
    object Phone : DeviceType()
    object Tablet : DeviceType()
}
