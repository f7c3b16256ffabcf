package belrevia.core.utils.domain.models.my_profile

/**
 * The member's free text about themselves: the approved text, and a new one while it waits for
 * moderation.
 */
class AboutYourself {
    var currentText: String? = null
    var moderateText: String? = null
}
