package belrevia.core.utils.domain.models.my_profile

/**
 * The trial tariff offer in the member's record.
 */
class TrialTariffModel {
    var title: String? = null
    var price: String? = null
    var days: Int? = null
}
