package belrevia.feature.advertising.api.domain.models

import belrevia.core.utils.domain.models.promo.PromoTarget

/** The advertising configuration: one group per ad slot; nextUpdateTime in epoch milliseconds. */
data class AdConfigEntity(
    val nextUpdateTime: Long = 0L,
    val likeOrNot: AdGroupEntity = AdGroupEntity(),
    val search: AdGroupEntity = AdGroupEntity(),
    val transitionSearch: AdGroupEntity = AdGroupEntity(),
    val profileTop: AdGroupEntity = AdGroupEntity(),
    val profileBottom: AdGroupEntity = AdGroupEntity(),
    val contacts: AdGroupEntity = AdGroupEntity(),
    val guests: AdGroupEntity = AdGroupEntity(),
    val likes: AdGroupEntity = AdGroupEntity(),
    val openApp: AdGroupEntity = AdGroupEntity()
)

/** The ad slots of the app. */
enum class AdConfigSpot { Likes, ProfileTop, ProfileBottom, OpenApp, Contacts, Guests, Search, TransitionSearch, LikeOrNot }

/** The ad network and its ad unit ids. */
sealed class AdvertisingProvider {
    data class Google(val rewardedUnitId: String, val interstitialUnitId: String, val nativeUnitId: String) : AdvertisingProvider()
}

/** The group without the promos whose target was already shown. */
fun AdGroupEntity.excludePromoTargets(targets: Set<PromoTarget>): AdGroupEntity =
    copy(items = items?.filterNot { (it.type as? AdGroupEntity.Type.Promo)?.target in targets })

/** The item the slot shows next: the group's first, while the group is enabled. */
fun AdGroupEntity.nextItem(): AdGroupEntity.Item? =
    if (status == AdGroupEntity.Status.Enabled) items?.firstOrNull() else null

/** Whether the slot's item follows the count-th item (from 1): at start, then every frequency; or at the fixed position. */
fun AdGroupEntity.showsAfter(count: Int): Boolean = status == AdGroupEntity.Status.Enabled && when (val t = type) {
    is AdGroupEntity.DisplayType.ByFrequency -> count == t.start || (t.frequency > 0 && count > t.start && (count - t.start) % t.frequency == 0)
    is AdGroupEntity.DisplayType.Fixed -> count == t.position
}

/** A list's ad slots: the group's items in turn, by the index of the list item each follows. */
fun AdGroupEntity.adsFor(size: Int): Map<Int, AdGroupEntity.Item?> {
    val slots = (1..size).filter { showsAfter(it) }
    return slots.mapIndexed { i, count -> count - 1 to items?.takeIf { it.isNotEmpty() }?.let { it[i % it.size] } }.toMap()
}
