/*
 * Gson models of the ad configuration answer. The root wraps a per-slot config, and each slot is
 * an AdGroupNetwork whose items carry texts, a banner, a link and colors, and whose settings place
 * them in a list. Every property is nullable, because Gson leaves a key that is missing from the
 * JSON as null, so readers must supply their own defaults. @SerializedName maps the snake_case
 * JSON keys onto the Kotlin property names, for example "label_text" onto labelText.
 */
package belrevia.core.network.api.domain.models.advertising

import com.google.gson.annotations.SerializedName

/** The answer of Ads/GetAdConfig; expireTimeout is in seconds. */
class CommonAdConfigNetwork(
    @SerializedName("config") val config: AdConfigNetwork?,
    @SerializedName("expire_timeout") val expireTimeout: Int?
)

/** One group per ad slot. */
class AdConfigNetwork(
    @SerializedName("like_or_not") val likeOrNot: AdGroupNetwork?,
    @SerializedName("search") val search: AdGroupNetwork?,
    @SerializedName("transition_search") val transitionSearch: AdGroupNetwork?,
    @SerializedName("profile_top") val profileTop: AdGroupNetwork?,
    @SerializedName("profile_bottom") val profileBottom: AdGroupNetwork?,
    @SerializedName("contacts") val contacts: AdGroupNetwork?,
    @SerializedName("guests") val guests: AdGroupNetwork?,
    @SerializedName("likes") val likes: AdGroupNetwork?,
    @SerializedName("open_app") val openApp: AdGroupNetwork?
)

/**
 * One ad slot: the items it may show and the settings that decide where and how often they appear.
 * Either part may be absent, so a slot can arrive with no items or no settings.
 */
class AdGroupNetwork(
    @SerializedName("items") val items: List<Item>?,
    @SerializedName("settings") val settings: Settings?
) {
    /** displayType: by_frequency (from start, every frequency items) or a fixed position (frequency). */
    class Settings(
        @SerializedName("start") val start: Int?,
        @SerializedName("display_type") val displayType: String?,
        @SerializedName("frequency") val frequency: Int?,
        @SerializedName("status") val status: String?,
        @SerializedName("timer_countdown") val timerCountdown: Int?
    )

    /** type: promo, regular (an ad network's ad) or none. */
    class Item(
        @SerializedName("id") val id: Int?,
        @SerializedName("type") val type: String?,
        @SerializedName("badge") val badge: String?,
        @SerializedName("label_text") val labelText: String?,
        @SerializedName("message_text") val messageText: String?,
        @SerializedName("banner_url") val bannerUrl: String?,
        @SerializedName("url_action") val urlAction: String?,
        @SerializedName("target") val target: String?,
        @SerializedName("share_text") val shareText: String?,
        @SerializedName("gradient_colors") val gradientColors: List<Color>?,
        @SerializedName("colors") val colors: List<Color>?,
        @SerializedName("text_color") val textColor: Color?,
        @SerializedName("icon_animation") val iconAnimation: String?,
        @SerializedName("icon") val icon: String?
    )

    /**
     * An RGB color sent as three separate channels under the keys r, g and b. Each channel is a
     * nullable Int and no range is enforced here, so a caller must pick a default for a missing
     * channel before it builds a color.
     */
    class Color(
        @SerializedName("r") val red: Int?,
        @SerializedName("g") val green: Int?,
        @SerializedName("b") val blue: Int?
    )
}
