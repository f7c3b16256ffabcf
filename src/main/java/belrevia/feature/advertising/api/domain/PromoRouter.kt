package belrevia.feature.advertising.api.domain

import belrevia.core.utils.domain.models.promo.PromoTarget

/** Opens the screen a house promo leads to. */
fun interface PromoRouter {
    fun openPromo(target: PromoTarget)
}
