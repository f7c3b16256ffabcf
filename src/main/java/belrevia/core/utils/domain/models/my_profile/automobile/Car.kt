package belrevia.core.utils.domain.models.my_profile.automobile

/**
 * The member's car (model and year), chosen in the car picker.
 */
class Car {
    var modelId: Int = 0
    var title: String = ""
    var year: Int = 0
}
