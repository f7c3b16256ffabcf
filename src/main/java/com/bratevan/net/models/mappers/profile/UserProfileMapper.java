/*
 * Converts a UserProfileNetwork response into a UserProfileEntity. The alert code becomes a status
 * through the entity's getSuitableStatus, and the alert title, message and user are copied across.
 */
package com.bratevan.net.models.mappers.profile;

import com.bratevan.net.models.entities.profile.UserProfileEntity;
import com.bratevan.net.models.network.profile.UserProfileNetwork;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Mapper transfer data from Network layer to Domain layer
 */
@Singleton
public class UserProfileMapper {

    @Inject
    public UserProfileMapper() {
    }

    public UserProfileEntity transform(UserProfileNetwork userProfileNetworkEntity) {
        UserProfileEntity userProfileEntity = new UserProfileEntity();

        // A null input yields a fresh entity with nothing set, so callers get a non-null result
        // either way.
        if (userProfileNetworkEntity != null) {

            int profileStatusCode = userProfileNetworkEntity.getAlertCode();
            // The new entity itself turns the raw alert code into a status, before any other field
            // is set.
            int status = userProfileEntity.getSuitableStatus(profileStatusCode);

            userProfileEntity.setStatus(status);
            userProfileEntity.setAlertTitle(userProfileNetworkEntity.getAlertTitle());
            userProfileEntity.setAlertMessage(userProfileNetworkEntity.getAlertMessage());
            userProfileEntity.setUser(userProfileNetworkEntity.getUser());
        }

        return userProfileEntity;
    }
}
