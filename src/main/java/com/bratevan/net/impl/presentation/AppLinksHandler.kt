/*
 * Turns an incoming Intent into a DeepLinkingDataModel and hands it to the activity's MVI view.
 * handleAppLink calls parseDeepLink. Only a non-null result is logged to Crashlytics and
 * dispatched as Event.AppLinkHandle. parseDeepLink reads the link's query parameters with
 * UrlQuerySanitizer and uses the a_target value to choose which fields to fill.
 */
package com.bratevan.net.impl.presentation

import android.content.Context
import android.content.Intent
import android.net.UrlQuerySanitizer
import arab.dating.app.ahlam.net.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bratevan.net.utils.helpers.MathHelper
import belrevia.core.utils.domain.models.DeepLinkingDataModel
import belrevia.core.utils.domain.models.toDeepLinkingType

/**
 * Returns true only when a link was parsed and dispatched, so the caller can tell whether the
 * intent was used. A null intent, missing data or a different host all give false.
 */
fun AppActivity.handleAppLink(intent: Intent?): Boolean {
    if (intent != null) {
        intent.parseDeepLink(this)?.let { deepLink ->
            FirebaseCrashlytics.getInstance().log("appLinkHandle ${deepLink.type.value}")
            mviView.dispatch(Event.AppLinkHandle(deepLink))
            return true
        }
    }
    return false
}

fun Intent.parseDeepLink(context: Context): DeepLinkingDataModel? =
    data?.let {
        // A link whose host differs from the deep_links_host string resource yields null, not a
        // Default link.
        if (it.host == context.getString(R.string.deep_links_host)) {
            val sanitizer = UrlQuerySanitizer(it.toString())

            val type = sanitizer.getValue("a_target")
            // Missing hash, message id and campaign id become empty strings, so the model never
            // gets null for them. a_target itself stays nullable.
            val hash = sanitizer.getValue("a_hash") ?: ""
            val msgId = sanitizer.getValue("a_m") ?: ""
            val campaignId = sanitizer.getValue("a_h") ?: ""

            // Only the three known targets get their extra fields. Any other target goes through
            // toDeepLinkingType, falls back to Type.Default when that gives null, and carries just
            // hash and msgId.
            when {
                type == DeepLinkingDataModel.Type.UserProfile.value -> {
                    val username = sanitizer.getValue("a_username") ?: ""
                    DeepLinkingDataModel(
                        type = DeepLinkingDataModel.Type.UserProfile,
                        username = username,
                        hash = hash,
                        msgId = msgId
                    )
                }

                type == DeepLinkingDataModel.Type.Search.value -> {
                    val searchFrom = MathHelper.parseIntOrNull(sanitizer.getValue("a_age_from"))
                    val searchTo = MathHelper.parseIntOrNull(sanitizer.getValue("a_age_to"))
                    val searchGeoLocId = MathHelper.parseIntOrNull(sanitizer.getValue("a_geo_select"))
                    val searchSortType = MathHelper.parseIntOrNull(sanitizer.getValue("a_look_photo"))

                    // searchSortType is true only when a_look_photo parses to 1. Any other number
                    // gives false, so a_look_photo=0 gives false, and a null parse stays null.
                    DeepLinkingDataModel(
                        type = DeepLinkingDataModel.Type.Search,
                        hash = hash,
                        msgId = msgId,
                        searchFrom = searchFrom,
                        searchTo = searchTo,
                        searchGeoLocId = searchGeoLocId,
                        searchSortType = searchSortType?.let { sortType -> sortType.toInt() == 1 }
                    )
                }

                type == DeepLinkingDataModel.Type.EmailConfirm.value -> {
                    DeepLinkingDataModel(
                        type = DeepLinkingDataModel.Type.EmailConfirm,
                        hash = hash,
                        msgId = msgId,
                        campaignId = campaignId
                    )
                }

                else -> DeepLinkingDataModel(
                    type.toDeepLinkingType() ?: DeepLinkingDataModel.Type.Default,
                    hash = hash,
                    msgId = msgId
                )
            }
        } else {
            null
        }
    }
