/*
 * Describes the go-back offer for the UI. Type has two cases that share the same limit fields, and
 * only the subscription case also carries the AbonementButtonType for its button.
 */
package belrevia.feature.like_or_not.impl.presentation

import belrevia.core.utils.presentation.common.composables.AbonementButtonType

/** The "go back to the previous card" offer: with a subscription, or with coins. */
data class UnlockGoBackUiData(val type: Type, val isUserMale: Boolean) {
    /**
     * Sealed, so a when over the two cases needs no else branch.
     */
    sealed class Type {
        abstract val limit: Int
        abstract val isLimitReached: Boolean
        abstract val nearestLimit: Int

        data class NeedAbonement(
            val getAbonementPrice: AbonementButtonType,
            override val limit: Int,
            override val isLimitReached: Boolean,
            override val nearestLimit: Int
        ) : Type()

        data class NotNeedAbonement(
            override val limit: Int,
            override val isLimitReached: Boolean,
            override val nearestLimit: Int
        ) : Type()
    }
}
