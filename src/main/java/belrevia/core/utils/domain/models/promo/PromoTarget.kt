package belrevia.core.utils.domain.models.promo

/** Where a house promo leads. */
enum class PromoTarget {
    Spinner, Abonement, Incognito, Bounce, UploadPhoto, Bold, Polls, DailyRewards, PhoneVerification
}
