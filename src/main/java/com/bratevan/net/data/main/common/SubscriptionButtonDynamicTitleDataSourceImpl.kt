/*
 * Holds the subscription button's text in a relay, so observers get the current title and each
 * later change. The button type picks which string resource is resolved, and updateButtonType and
 * refreshTitle both resolve it again and push the result.
 */
package com.bratevan.net.data.main.common

import arab.dating.app.ahlam.net.R

import com.jakewharton.rxrelay2.BehaviorRelay
import com.bratevan.net.ContextHolder
import com.bratevan.net.data.main.common.SubscriptionButtonDynamicTitleDataSource.ButtonType

class SubscriptionButtonDynamicTitleDataSourceImpl(
    private var contextHolder: ContextHolder
) : SubscriptionButtonDynamicTitleDataSource {

    /**
     * Must stay declared before titleRelay, because the relay's first value is resolved from it
     * during construction; a new instance therefore starts with the paid title.
     */
    private var buttonType: ButtonType = ButtonType.Paid
    val titleRelay: BehaviorRelay<String> = BehaviorRelay.createDefault(resolveTitle())

    override val title: String
        get() = titleRelay.value ?: contextHolder.getString(R.string.common_buttons_buy_subscription)

    override fun updateButtonType(buttonType: ButtonType) {
        this.buttonType = buttonType
        refreshTitle()
    }

    override fun refreshTitle() {
        titleRelay.accept(resolveTitle())
    }

    private fun resolveTitle(): String = when (buttonType) {
        ButtonType.Free -> contextHolder.getString(R.string.common_buttons_buy_subscription_with_trial_tariff)
        ButtonType.Paid -> contextHolder.getString(R.string.common_buttons_buy_subscription)
    }
}
