package belrevia.feature.advertising.impl.data

import android.os.ParcelFormatException
import belrevia.core.network.api.domain.models.advertising.AdGroupNetwork
import belrevia.core.network.api.domain.models.advertising.CommonAdConfigNetwork
import belrevia.core.utils.domain.models.promo.PromoTarget
import belrevia.feature.advertising.api.domain.models.AdConfigEntity
import belrevia.feature.advertising.api.domain.models.AdGroupEntity
import java.util.Date

fun CommonAdConfigNetwork.toAdConfigEntity(): AdConfigEntity {
    // b() is in seconds. Without a(), a missing b() means 30 minutes (1800 s, so now + 1,800,000
    // ms); with a(), a missing b() expires at once.
    val network = a() ?: return AdConfigEntity(
        expiredAt = Date().time + (b() ?: 60 * 30) * 1000,
    )
    return AdConfigEntity(
        expiredAt = Date().time + (b() ?: 0) * 1000,
        mrecSympathies = network.c().toAdGroupEntity(
            code = "YOUR_AD_UNIT_ID_1",
            placement = "mrec_sympathy"
        ),
        chatList = network.h().toAdGroupEntity(),
        list = network.i().toAdGroupEntity(
            code = "YOUR_AD_UNIT_ID_1"
        ),
        profileBanner = network.g().toAdGroupEntity(
            code = "YOUR_AD_UNIT_ID_2",
            placement = "banner_top_profile"
        ),
        profileMrec = network.f().toAdGroupEntity(
            code = "YOUR_AD_UNIT_ID_2",
            placement = "mrec_bottom_profile"
        ),
        contactListBanner = network.a().toAdGroupEntity(
            code = "YOUR_AD_UNIT_ID_2",
            placement = "banner_contacts"
        ),
        guestsListBanner = network.b().toAdGroupEntity(
            code = "YOUR_AD_UNIT_ID_2",
            placement = "banner_guests"
        ),
        likesListBanner = network.d().toAdGroupEntity(
            code = "YOUR_AD_UNIT_ID_2",
            placement = "banner_likes_list"
        ),
        imagesSlider = network.e().toAdGroupEntity()
    )
}

/**
 * code and placement reach only "regular" items.
 */
fun AdGroupNetwork?.toAdGroupEntity(
    code: String = "",
    placement: String = ""
): AdGroupEntity {
    // A missing group, settings or item list each yields a default AdGroupEntity.
    this ?: return AdGroupEntity()
    val settings = b() ?: return AdGroupEntity()
    val adItems = a() ?: return AdGroupEntity()

    // "by_percent" and unknown types both become Fixed; missing numbers become 0.
    return AdGroupEntity(
        type = when (settings.b()) {
            "by_frequency" -> AdGroupEntity.DisplayType.ByFrequency(
                settings.a() ?: 0,
                settings.c() ?: 0
            )

            "by_percent" -> AdGroupEntity.DisplayType.Fixed(settings.c() ?: 0)
            else -> AdGroupEntity.DisplayType.Fixed(settings.c() ?: 0)
        },
        status = when {
            // Only the exact value "enabled" together with a non-empty item list enables the
            // group.
            settings.d() != "enabled" -> AdGroupEntity.Status.Disabled
            a().isNullOrEmpty() -> AdGroupEntity.Status.Disabled
            else -> AdGroupEntity.Status.Enabled
        },
        items = adItems.mapNotNull { item ->
            item.toAdGroupItem(
                timerCountdown = settings.e(),
                code = code,
                placement = placement
            )
        }
    )
}

/**
 * duration turns timerCountdown seconds into ms: 5 gives 5000, null gives 0.
 */
fun AdGroupNetwork.Item.toAdGroupItem(
    timerCountdown: Int?,
    code: String,
    placement: String
): AdGroupEntity.Item? {
    // Any exception, including those thrown for a missing badge or an unknown target or type,
    // makes this item null so mapNotNull drops it instead of failing the whole group.
    try {
        return AdGroupEntity.Item(
            adGroupItemId = k() ?: 0,
            type = when (c()) {
                "promo" -> AdGroupEntity.Type.Promo(
                    badge = j() ?: throw ParcelFormatException(),
                    labelText = n() ?: "",
                    messageText = l() ?: "",
                    imageUrl = g() ?: "",
                    urlAction = d() ?: "",
                    target = when (m()) {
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
                    shareText = b() ?: "",
                    gradientColorsList = a()?.mapNotNull {
                        // Incomplete colours are dropped; a missing list becomes empty.
                        it.toTriple()
                    } ?: listOf(),
                    colorsList = e()?.mapNotNull {
                    it.toTriple()
                } ?: listOf(),
                    textColors = f().toTriple(),
                    icon = when {
                        // Animation wins over Static when both are set; empty strings count as
                        // absent.
                        i().isNullOrEmpty().not() -> AdGroupEntity.PromoIcon.Animation(
                            i()!!
                        )

                        h().isNullOrEmpty().not() -> AdGroupEntity.PromoIcon.Static(
                            h()!!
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
        return null
    }
}

/**
 * Maps c(), b(), a() to first, second, third; null input or any missing channel gives null.
 */
fun AdGroupNetwork.Color?.toTriple(): Triple<Int, Int, Int>? {
    try {
        this ?: return null
        return Triple(
            first = c() ?: throw ParcelFormatException("AdGroupNetwork.Color parcel error"),
            second = b() ?: throw ParcelFormatException("AdGroupNetwork.Color parcel error"),
            third = a() ?: throw ParcelFormatException("AdGroupNetwork.Color parcel error")
        )
    } catch (e: Exception) {
        return null
    }
}
