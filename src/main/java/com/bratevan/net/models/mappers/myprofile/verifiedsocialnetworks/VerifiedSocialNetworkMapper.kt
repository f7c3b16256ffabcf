package com.bratevan.net.models.mappers.myprofile.verifiedsocialnetworks

import belrevia.core.utils.rest.MessageServerModel

/**
 * The server's answer to a confirmation: true when the network confirmed the profile; a refusal is
 * an error with the server's message.
 */
class VerifiedSocialNetworkMapper {
    fun map(model: MessageServerModel): Boolean {
        if (model.alertCode != "success") throw IllegalStateException(model.alertMessage)
        return true
    }
}
