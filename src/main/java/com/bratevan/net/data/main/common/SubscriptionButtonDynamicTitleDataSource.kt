package com.bratevan.net.data.main.common

/**
 * Title of the "buy subscription" button: with the trial-tariff wording while the member may still
 * take the free trial.
 */
interface SubscriptionButtonDynamicTitleDataSource {
    val title: String

    fun updateButtonType(buttonType: ButtonType)

    fun refreshTitle()

    sealed class ButtonType {
        object Free : ButtonType()
        object Paid : ButtonType()
    }
}
