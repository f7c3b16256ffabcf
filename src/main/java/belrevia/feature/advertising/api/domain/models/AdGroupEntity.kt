package belrevia.feature.advertising.api.domain.models

import belrevia.core.utils.domain.models.promo.PromoTarget

/** One ad slot group of the ad configuration: how often it shows and what it may show. */
data class AdGroupEntity(
    val type: DisplayType = DisplayType.Fixed(0),
    val status: Status = Status.Disabled,
    val items: List<Item>? = null
) {
    sealed class DisplayType {
        /** From position [start] on, every [frequency] items. */
        data class ByFrequency(val start: Int, val frequency: Int) : DisplayType()
        data class Fixed(val position: Int) : DisplayType()
    }

    enum class Status { Enabled, Disabled }

    data class Item(val adGroupItemId: Int, val type: Type)

    sealed class Type {
        /** A house promo of the app's own offers. */
        data class Promo(
            val badge: String,
            val labelText: String,
            val messageText: String,
            val bannerUrl: String,
            val urlAction: String,
            val target: PromoTarget,
            val shareText: String,
            val gradientColorsList: List<Triple<Int, Int, Int>>,
            val colorsList: List<Triple<Int, Int, Int>>,
            val textColors: Triple<Int, Int, Int>?,
            val icon: PromoIcon,
            val duration: Long
        ) : Type()

        object None : Type()

        /** An ad network's ad (the network is not part of this build, so these show nothing). */
        data class Regular(val code: String, val placement: String) : Type()
    }

    sealed class PromoIcon {
        data class Static(val url: String) : PromoIcon()
        data class Animation(val url: String) : PromoIcon()
        object None : PromoIcon()
    }
}
