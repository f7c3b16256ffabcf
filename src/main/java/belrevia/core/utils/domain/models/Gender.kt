package belrevia.core.utils.domain.models

/**
 * A member's gender.
 */
sealed class Gender {
    object Male : Gender()
    object Female : Gender()
}
