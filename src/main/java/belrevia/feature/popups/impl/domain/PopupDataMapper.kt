package belrevia.feature.popups.impl.domain

import belrevia.core.utils.domain.models.my_profile.TrialTariffModel
import belrevia.feature.popups.api.domain.models.TrialTariff

class PopupDataMapper {
    /** Null when the server offers no trial tariff. */
    fun mapTrialTariff(model: TrialTariffModel?): TrialTariff? =
        model?.let { TrialTariff(it.title.orEmpty(), it.price.orEmpty(), it.days ?: 0) }
}
