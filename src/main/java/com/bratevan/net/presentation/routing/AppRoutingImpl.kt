/*
 * Turns navigation requests into commands on the given Cicerone router, where navigateTo adds the
 * subscription screen on top of the current one. promoRouter opens that screen with the no-ads
 * item for the Abonement target and ignores every other target.
 */
package com.bratevan.net.presentation.routing

import belrevia.core.utils.domain.models.promo.PromoTarget
import belrevia.core.utils.presentation.common.privilege_carousel.PrivilegeCarouselItem
import belrevia.core.utils.routing.AppRouting
import belrevia.feature.advertising.api.domain.PromoRouter
import com.bratevan.net.presentation.main.Screens
import com.github.terrakok.cicerone.Router

/** [AppRouting] on the app's Cicerone router; house promos lead to the subscription offer. */
class AppRoutingImpl(private val router: Router) : AppRouting {
    override fun openSubscriptionsScreen(item: PrivilegeCarouselItem) {
        router.navigateTo(Screens.privilegeCarousel(item))
    }

    val promoRouter = PromoRouter { target ->
        if (target == PromoTarget.Abonement) openSubscriptionsScreen(PrivilegeCarouselItem.AbonementNoAds)
    }
}
