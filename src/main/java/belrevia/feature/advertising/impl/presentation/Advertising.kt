package belrevia.feature.advertising.impl.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import arab.dating.app.ahlam.net.R
import belrevia.feature.advertising.api.domain.PromoRouter
import belrevia.feature.advertising.api.domain.models.AdGroupEntity
import belrevia.feature.advertising.api.domain.models.Placement

/** An ad slot's item and the list it is shown in. */
data class AdvertisingUIData(val advertisingEntity: AdGroupEntity.Item?, val placement: Placement)

/**
 * Keeps the ads loaded for the lists. No ad network is part of this build: its stand-in's native ad
 * is a plain placeholder, always loaded.
 */
object AdvertisingHolder {
    interface NativeAdLoader {
        fun isLoaded(): Boolean
    }

    val nativeAdViewComposableLoader: NativeAdLoader? = object : NativeAdLoader {
        override fun isLoaded() = true
    }

    fun clear() = Unit

    fun reattach() = Unit

    fun release() = Unit
}

/**
 * An ad slot in a list. House promos show their label and message and open their target; network
 * ads ([AdGroupEntity.Type.Regular]) show nothing.
 */
@Composable
fun ListAd(adBlockIndex: Int?, uiData: AdvertisingUIData, modifier: Modifier = Modifier, router: () -> PromoRouter) {
    val promo = uiData.advertisingEntity?.type as? AdGroupEntity.Type.Promo ?: return
    Column(
        modifier.background(colorResource(R.color.member_is_bold_background_item))
            .clickable { router().openPromo(promo.target) }.padding(16.dp)
    ) {
        Text(promo.labelText, fontWeight = FontWeight.Medium, fontSize = 16.sp, color = colorResource(R.color.text_high_contrast))
        Text(promo.messageText, fontSize = 14.sp, color = colorResource(R.color.text_medium_contrast))
    }
}
