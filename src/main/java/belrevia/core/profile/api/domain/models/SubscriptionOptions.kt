package belrevia.core.profile.api.domain.models

/** The member's subscription: PaidClose means none (or a closed one). */
sealed class SubscriptionsOption {
    object Paid : SubscriptionsOption()
    object PaidClose : SubscriptionsOption()
}

/** Which wording the buy-subscription button uses: with the free trial, or the plain one. */
sealed class SubscriptionButtonOption {
    object Free : SubscriptionButtonOption()
    object Paid : SubscriptionButtonOption()
}
