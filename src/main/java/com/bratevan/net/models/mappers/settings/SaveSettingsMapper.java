/*
 * Converts a SaveSettingsNetwork response into a SaveSettings object. The alert code is turned
 * into a status through EntityStatusManager.STATUS_CODE_MAP, and the alert title and message are
 * copied.
 */
package com.bratevan.net.models.mappers.settings;

import com.bratevan.net.models.entities.EntityStatusManager;
import com.bratevan.net.models.entities.settings.SaveSettings;
import com.bratevan.net.models.network.settings.SaveSettingsNetwork;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Mapper transfer data from Network layer to Domain layer
 */
@Singleton
public class SaveSettingsMapper {
    @Inject
    public SaveSettingsMapper() {
    }

    public SaveSettings transform(SaveSettingsNetwork saveSettingsNetworkEntity) {
        SaveSettings saveSettings = new SaveSettings();

        // A null input returns a new SaveSettings with no fields set instead of failing.
        if (saveSettingsNetworkEntity != null) {
            int saveSettingsStatusCode = saveSettingsNetworkEntity.getAlertCode();
            int status = EntityStatusManager.STATUS_CODE_MAP.get(saveSettingsStatusCode);

            saveSettings.setStatus(status);
            saveSettings.setAlertTitle(saveSettingsNetworkEntity.getAlertTitle());
            saveSettings.setAlertMessage(saveSettingsNetworkEntity.getAlertMessage());
        }

        return saveSettings;
    }
}
