package belrevia.core.utils.routing

import belrevia.core.utils.presentation.common.privilege_carousel.PrivilegeCarouselItem

/** Navigation that features ask of the app without knowing its screens. */
interface AppRouting {
    fun openSubscriptionsScreen(item: PrivilegeCarouselItem)
}
