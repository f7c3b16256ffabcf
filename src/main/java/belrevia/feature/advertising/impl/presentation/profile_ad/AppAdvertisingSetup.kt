package belrevia.feature.advertising.impl.presentation.profile_ad

import belrevia.core.utils.presentation.common.BelreviaActivityBase
import belrevia.feature.advertising.api.domain.models.AdvertisingProvider

/**
 * Stand-in for the ad network's set-up on a screen (the ad SDKs and their ad servers can't be had
 * here): it loads no ad, so the ad slots show only house promos.
 */
class AppAdvertisingSetup(val activity: BelreviaActivityBase, val provider: AdvertisingProvider)
