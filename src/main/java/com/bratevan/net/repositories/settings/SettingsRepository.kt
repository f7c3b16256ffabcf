/*
 * Saves member settings by sending a string map to the settings API under a fixed service and task
 * name, then converting the response into SaveSettings.
 */
package com.bratevan.net.repositories.settings

import com.bratevan.net.data.settings.SettingsApiService
import com.bratevan.net.models.entities.settings.SaveSettings
import com.bratevan.net.models.mappers.settings.SaveSettingsMapper
import io.reactivex.Single

class SettingsRepository(private val settingsApiService: SettingsApiService,
                         private val saveSettingsMapper: SaveSettingsMapper) {

    /**
     * The mapper runs only when the API Single succeeds; an API error reaches the subscriber
     * unchanged, without mapping.
     */
    fun saveSettings(settings: Map<String, String>): Single<SaveSettings> {
        return settingsApiService
                .taskSaveSettings(SERVICE, TASK_SAVE_SETTINGS, settings)
                .map { saveSettingsMapper.transform(it) }
    }

    companion object {
        /**
         * SERVICE and the task name are passed as the first two arguments of the request.
         */
        private const val SERVICE = "MemberProfile"
        private const val TASK_GET_MY_SETTINGS = "GetMySettings"
        private const val TASK_SAVE_SETTINGS = "SaveSettings"
    }
}
