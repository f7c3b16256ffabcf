package belrevia.core.utils.domain.models.my_profile

/**
 * The member's free text about themselves and whether it waits for moderation.
 */
class AboutYourself {
    var text: String = ""
    var status: String = ""
}
