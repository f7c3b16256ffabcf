package belrevia.core.utils.domain.models.my_profile.automobile

/**
 * The member's car (manufacturer, model and year), chosen in the car picker.
 */
class Car {
    var manufacturer: Manufacturer? = null
    var model: Model? = null
    var year: Int = 0
}
