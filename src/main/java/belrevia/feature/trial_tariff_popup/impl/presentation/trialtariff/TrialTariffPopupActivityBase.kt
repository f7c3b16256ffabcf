package belrevia.feature.trial_tariff_popup.impl.presentation.trialtariff

import belrevia.core.utils.presentation.common.BelreviaActivityBase

/** Base of the trial-tariff offer screens (no in-app notification is shown over them). */
abstract class TrialTariffPopupActivityBase : BelreviaActivityBase()
