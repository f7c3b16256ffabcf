package belrevia.feature.popups.api.domain.models

/**
 * A trial tariff offer: a subscription for a few days at a reduced price.
 */
data class TrialTariff(val title: String, val price: String, val days: Int)
