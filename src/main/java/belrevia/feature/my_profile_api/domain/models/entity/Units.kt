package belrevia.feature.my_profile_api.domain.models.entity

/** How a member's sizes are shown: centimetres, feet and inches, or both. */
enum class Units(val value: String) {
    Metric("metric"),
    British("british"),
    Mixed("mixed");

    companion object {
        fun of(value: String?): Units? = values().firstOrNull { it.value == value }
    }
}
