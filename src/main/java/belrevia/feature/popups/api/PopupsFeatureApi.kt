/*
 * Gives other modules the popup queue and the holder of the current trial tariff offer.
 */
package belrevia.feature.popups.api

import belrevia.feature.popups.api.domain.PopupDataStore
import belrevia.feature.popups.api.domain.TrialTariffDataSource

interface PopupsFeatureApi {
    fun popupDataStore(): PopupDataStore

    fun trialTariffDataSource(): TrialTariffDataSource
}
