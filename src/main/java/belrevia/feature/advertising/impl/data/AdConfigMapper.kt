package belrevia.feature.advertising.impl.data

import android.os.ParcelFormatException
import belrevia.core.network.api.domain.models.advertising.AdGroupNetwork
import belrevia.core.network.api.domain.models.advertising.CommonAdConfigNetwork
import belrevia.core.utils.domain.models.promo.PromoTarget
import belrevia.feature.advertising.api.domain.models.AdConfigEntity
import belrevia.feature.advertising.api.domain.models.AdGroupEntity
import java.util.Date

fun CommonAdConfigNetwork.toDomain(): AdConfigEntity {
    // expireTimeout is in seconds. Without config, a missing expireTimeout means 30 minutes (1800 s,
    // so now + 1,800,000 ms); with config, a missing expireTimeout expires at once.
    val network = config ?: return AdConfigEntity(
        nextUpdateTime = Date().time + (expireTimeout ?: 60 * 30) * 1000,
    )
    // Example: expireTimeout 600 gives now + 600,000 ms. Groups mapped without arguments
    // (transitionSearch, openApp) get empty code and placement, and search gets an empty
    // placement.
    return AdConfigEntity(
        nextUpdateTime = Date().time + (expireTimeout ?: 0) * 1000,
        likeOrNot = network.likeOrNot.toAdGroupEntity(
            code = "YOUR_AD_UNIT_ID_1",
            placement = "mrec_sympathy"
        ),
        transitionSearch = network.transitionSearch.toAdGroupEntity(),
        search = network.search.toAdGroupEntity(
            code = "YOUR_AD_UNIT_ID_1"
        ),
        profileTop = network.profileTop.toAdGroupEntity(
            code = "YOUR_AD_UNIT_ID_2",
            placement = "banner_top_profile"
        ),
        profileBottom = network.profileBottom.toAdGroupEntity(
            code = "YOUR_AD_UNIT_ID_2",
            placement = "mrec_bottom_profile"
        ),
        contacts = network.contacts.toAdGroupEntity(
            code = "YOUR_AD_UNIT_ID_2",
            placement = "banner_contacts"
        ),
        guests = network.guests.toAdGroupEntity(
            code = "YOUR_AD_UNIT_ID_2",
            placement = "banner_guests"
        ),
        likes = network.likes.toAdGroupEntity(
            code = "YOUR_AD_UNIT_ID_2",
            placement = "banner_likes_list"
        ),
        openApp = network.openApp.toAdGroupEntity()
    )
}

fun AdGroupNetwork?.toAdGroupEntity(
    code: String = "",
    placement: String = ""
): AdGroupEntity {
    // A missing group, missing settings or missing items each give the default entity without
    // inspecting the rest.
    this ?: return AdGroupEntity()
    val settings = settings ?: return AdGroupEntity()
    val adItems = items ?: return AdGroupEntity()

    // Only "by_frequency" uses start; "by_percent" and any unknown or null value give Fixed.
    // Example: start 2, frequency 5 gives ByFrequency(2, 5); missing numbers become 0.
    return AdGroupEntity(
        type = when (settings.displayType) {
            "by_frequency" -> AdGroupEntity.DisplayType.ByFrequency(
                settings.start ?: 0,
                settings.frequency ?: 0
            )

            "by_percent" -> AdGroupEntity.DisplayType.Fixed(settings.frequency ?: 0)
            else -> AdGroupEntity.DisplayType.Fixed(settings.frequency ?: 0)
        },
        status = when {
            // Any status other than exactly "enabled", null included, disables the group.
            settings.status != "enabled" -> AdGroupEntity.Status.Disabled
            // Items cannot be null here because of the earlier return, so this only catches an
            // empty list.
            items.isNullOrEmpty() -> AdGroupEntity.Status.Disabled
            else -> AdGroupEntity.Status.Enabled
        },
        items = adItems.mapNotNull { item ->
            item.toAdGroupItem(
                timerCountdown = settings.timerCountdown,
                code = code,
                placement = placement
            )
        }
    )
}

fun AdGroupNetwork.Item.toAdGroupItem(
    timerCountdown: Int?,
    code: String,
    placement: String
): AdGroupEntity.Item? {
    // The catch covers every exception, including the !! calls and the throws for a missing badge,
    // unknown target or unknown type, so each such case returns null.
    try {
        return AdGroupEntity.Item(
            adGroupItemId = id ?: 0,
            type = when (type) {
                "promo" -> AdGroupEntity.Type.Promo(
                    badge = badge ?: throw ParcelFormatException(),
                    labelText = labelText ?: "",
                    messageText = messageText ?: "",
                    bannerUrl = bannerUrl ?: "",
                    urlAction = urlAction ?: "",
                    target = when (target) {
                        "spinner" -> PromoTarget.Spinner

                        "abonement" -> PromoTarget.Abonement

                        "incognito" -> PromoTarget.Incognito

                        "bounce" -> PromoTarget.Bounce

                        "upload_photo" -> PromoTarget.UploadPhoto

                        "bold" -> PromoTarget.Bold

                        "polls" -> PromoTarget.Polls

                        "daily_rewards" -> PromoTarget.DailyRewards

                        "phone_verification" -> PromoTarget.PhoneVerification

                        else -> throw ParcelFormatException("unknown bannerType")
                    },
                    shareText = shareText ?: "",
                    gradientColorsList = gradientColors?.mapNotNull {
                        // Colors with a missing channel become null and are left out, instead of
                        // failing the item.
                        it.toTriple()
                    } ?: listOf(),
                    colorsList = colors?.mapNotNull {
                    it.toTriple()
                } ?: listOf(),
                    textColors = textColor.toTriple(),
                    icon = when {
                        // An animation wins over a static icon when both are present; empty
                        // strings count as absent.
                        iconAnimation.isNullOrEmpty().not() -> AdGroupEntity.PromoIcon.Animation(
                            iconAnimation!!
                        )

                        icon.isNullOrEmpty().not() -> AdGroupEntity.PromoIcon.Static(
                            icon!!
                        )

                        else -> AdGroupEntity.PromoIcon.None
                    },
                    duration = (timerCountdown ?: 0) * 1000L
                )

                "none" -> AdGroupEntity.Type.None
                "regular" -> AdGroupEntity.Type.Regular(code, placement)
                else -> throw ParcelFormatException("unknown bannerType")
            }
        )
    } catch (e: Exception) {
        // The caller's mapNotNull drops this item, so the group keeps only items that mapped
        // cleanly.
        return null
    }
}

/**
 * Maps red, green, blue to first, second, third; null input or any missing channel gives null.
 */
fun AdGroupNetwork.Color?.toTriple(): Triple<Int, Int, Int>? {
    // Example: red 255, green 0, blue null gives null.
    try {
        this ?: return null
        return Triple(
            first = red ?: throw ParcelFormatException("AdGroupNetwork.Color parcel error"),
            second = green ?: throw ParcelFormatException("AdGroupNetwork.Color parcel error"),
            third = blue ?: throw ParcelFormatException("AdGroupNetwork.Color parcel error")
        )
    } catch (e: Exception) {
        return null
    }
}
