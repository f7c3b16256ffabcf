package belrevia.feature.popups.api.domain

import belrevia.feature.popups.api.domain.models.TrialTariff

/**
 * The trial tariff the server currently offers the member, or null.
 */
class TrialTariffDataSource {
    var trialTariff: TrialTariff? = null
}
