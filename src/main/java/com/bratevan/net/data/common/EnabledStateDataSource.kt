package com.bratevan.net.data.common

/**
 * Whether the member's account is enabled, as the feature modules report it.
 */
class EnabledStateDataSource {
    @Volatile
    var isEnabled: Boolean = true
        private set

    fun setEnabled(isEnabled: Boolean) {
        this.isEnabled = isEnabled
    }
}
