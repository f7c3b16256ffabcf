/*
 * A parsed deep link: its type plus optional fields for a profile, an email confirmation or a
 * search range, location and sort.
 */
package belrevia.core.utils.domain.models

/**
 * A parsed deep link (see AppLinksHandler): a_target selects the type.
 */
data class DeepLinkingDataModel(
    val type: Type,
    val username: String? = null,
    val hash: String = "",
    val msgId: String = "",
    val campaignId: String = "",
    val searchFrom: Int? = null,
    val searchTo: Int? = null,
    val searchGeoLocId: Int? = null,
    val searchSortType: Boolean? = null
) {
    enum class Type(val value: String) {
        UserProfile("user_profile"),
        Search("search"),
        EmailConfirm("email_confirm"),
        Default("default")
    }
}

/**
 * Matches the exact string against each case's value. For example, "search" gives Search, while
 * "profile" or null gives null.
 */
fun String?.toDeepLinkingType(): DeepLinkingDataModel.Type? =
    DeepLinkingDataModel.Type.values().firstOrNull { it.value == this }
