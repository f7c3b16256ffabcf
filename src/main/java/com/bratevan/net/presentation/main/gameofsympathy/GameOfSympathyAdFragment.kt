/*
 * Shows one ad item in a Compose area, an optional "no ads" label and a continue button. All
 * inputs come from `create`, which sets private fields on a new instance. They are not saved in
 * arguments, so a fragment built by the no-arg constructor has null fields. The ad area and label
 * then render nothing, and the continue button does nothing. The label and button forward taps to
 * the callbacks passed to `create`. When the view is destroyed, `AdvertisingHolder` is cleared if
 * `isAdvertisingFragment` reports true for this fragment.
 */
package com.bratevan.net.presentation.main.gameofsympathy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import arab.dating.app.ahlam.net.R
import belrevia.core.utils.presentation.common.BelreviaTheme
import belrevia.core.utils.presentation.common.clickableNoRipple
import belrevia.core.utils.presentation.common.isAdvertisingFragment
import belrevia.core.utils.presentation.common.composables.AbonementExtraLabelBase
import belrevia.core.utils.presentation.common.composables.AbonementExtraLabelType
import belrevia.feature.advertising.api.domain.PromoRouter
import belrevia.feature.advertising.api.domain.models.AdGroupEntity
import belrevia.feature.advertising.impl.presentation.AdvertisingHolder

class GameOfSympathyAdFragment : FragmentNavigationBase() {

    /**
     * Each of these stays null unless set through `create`.
     */
    private var adItem: AdGroupEntity.Item? = null
    private var onContinueClick: (() -> Unit)? = null
    private var onNeedAbonementClick: (() -> Unit)? = null
    private var adInformationTitle: String? = null
    private var promoRouter: PromoRouter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_sympathy_ad, container, false)

        val continueButton: AppCompatButton = view.findViewById<AppCompatButton>(R.id.continue_button)
        val informationTextView = view.findViewById<ComposeView>(R.id.information_text_view)
        val adContainerComposeView = view.findViewById<ComposeView>(R.id.compose_view)

        // The callback is read from the field at click time, not when the view is created.
        continueButton.setOnClickListener { v: View? -> onContinueButtonClick(this, v) }

        // The field is read when the content is composed, so a null item leaves this area empty.
        adContainerComposeView.setContent {
            val item = adItem
            if (item != null) {
                BelreviaTheme {
                    Ad(item, this@GameOfSympathyAdFragment)
                }
            }
        }

        informationTextView.setContent {
            // The label is drawn only for a non-null, non-empty title, and the `!!` below depends
            // on this check.
            if (!adInformationTitle.isNullOrEmpty()) {
                BelreviaTheme {
                    AbonementExtraLabelBase(
                        modifier = Modifier
                                .fillMaxWidth()
                                .clickableNoRipple { onNeedAbonementClick?.invoke() },
                        abonementExtraLabelType = AbonementExtraLabelType.Negative,
                        textValue = adInformationTitle!!,
                        icon = painterResource(id = R.drawable.ic_no_advertising)
                    )
                }
            }
        }

        return view
    }

    override fun onDestroyView() {
        // The holder is cleared before `super.onDestroyView()` and only when this check returns
        // true.
        if (isAdvertisingFragment(this)) {
            AdvertisingHolder.clear()
        }
        super.onDestroyView()
    }

    companion object {
        /**
         * Uses `apply` so the fields are set on the instance before it is returned and attached.
         */
        fun create(adItem: AdGroupEntity.Item, adInformationTitle: String, onClickContinueButton: () -> Unit, onClickNeedAbonementButton: () -> Unit) =
                GameOfSympathyAdFragment().apply {
                    this.adItem = adItem
                    this.onContinueClick = onClickContinueButton
                    onNeedAbonementClick = onClickNeedAbonementButton
                    this.adInformationTitle = adInformationTitle
                }

        private fun onContinueButtonClick(fragment: GameOfSympathyAdFragment, v: View?) {
            // A null callback makes the click a no-op.
            fragment.onContinueClick?.invoke()
        }
    }
}
