package belrevia.core.utils.presentation.common.privilege_carousel

/** The privilege an offer screen opens on, i.e. why the member was sent to buy. */
enum class PrivilegeCarouselItem {
    AbonementNoAds,
    AbonementSympathyGameGoBack,
    CoinsGifts,
    CoinsIncognito,
    CoinsSympathyGameGoBack,
    CoinsTemporaryOpenChat
}
