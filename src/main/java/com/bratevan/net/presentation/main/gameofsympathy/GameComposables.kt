/*
 * Compose pieces of the sympathy game screen: the message banner, an ad on the ad-break card, the
 * offer to unlock going back and the push notifications warning. Only RewardLikeView touches
 * state, reading and clearing a MutableState that its caller owns. Every click leaves through the
 * lambdas it is given.
 */
package com.bratevan.net.presentation.main.gameofsympathy

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import belrevia.feature.advertising.api.domain.models.AdGroupEntity
import arab.dating.app.ahlam.net.R
import belrevia.core.utils.presentation.common.clickableNoRipple
import belrevia.feature.like_or_not.impl.presentation.UnlockGoBackUiData

/**
 * The banner over the toolbar with the game's last message (an error); onShown hears whether it
 * is shown.
 */
@Composable
fun RewardLikeView(state: MutableState<String?>, onShown: (Boolean) -> Unit) {
    val message = state.value
    // Keyed on the message, so onShown runs on the first composition and again on every change,
    // including the change to null when the banner is tapped away.
    LaunchedEffect(message) { onShown(message != null) }
    if (message != null) {
        // Tapping sets the state to null, which recomposes the banner to nothing and reports false
        // through onShown.
        Text(
            message,
            Modifier.fillMaxWidth().padding(8.dp).clickableNoRipple { state.value = null },
            color = colorResource(R.color.white),
            textAlign = TextAlign.Center
        )
    }
}

/** An ad on the ad-break card: a house promo's label and message, or the ad network stand-in's placeholder. */
@Composable
fun Ad(item: AdGroupEntity.Item, fragment: Fragment) {
    // A Regular ad gets a fixed 250 dp light grey box, tagged for tests, and nothing more is
    // drawn.
    if (item.type is AdGroupEntity.Type.Regular) return Box(Modifier.fillMaxWidth().height(250.dp).background(Color.LightGray).testTag("ad_placeholder"))
    // Any type that is neither Regular nor Promo draws nothing.
    val promo = item.type as? AdGroupEntity.Type.Promo ?: return
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Text(promo.labelText, color = colorResource(R.color.white))
        Text(promo.messageText, color = colorResource(R.color.white))
    }
}

/** The offer to go back to the previous card: with a subscription or with coins. */
@Composable
fun UnlockGoBackContent(data: ViewModel.Dialogs.UnlockGoBack, onClickGetAbonement: () -> Unit, onClickBuyCoins: () -> Unit) {
    // Padding sits on both sides of the background: the outer 24 dp is a margin around the rounded
    // card, and the inner 24 dp spaces the content from the card's edge.
    Column(
        Modifier.padding(24.dp).background(colorResource(R.color.background_color), RoundedCornerShape(16.dp)).padding(24.dp)
            .testTag("unlock_go_back"),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title string is chosen by the member's gender.
        Text(
            stringResource(
                if (data.data.isUserMale) R.string.game_of_sympathy_unlock_go_back_title_m else R.string.game_of_sympathy_unlock_go_back_title_f
            ),
            textAlign = TextAlign.Center,
            color = colorResource(R.color.text_high_contrast)
        )
        // The subscription button appears only for NeedAbonement; the coins button below is
        // offered in every case.
        if (data.data.type is UnlockGoBackUiData.Type.NeedAbonement) {
            Button(onClick = onClickGetAbonement, Modifier.fillMaxWidth().padding(top = 16.dp)) {
                Text(stringResource(R.string.common_buttons_buy_subscription))
            }
        }
        TextButton(onClick = onClickBuyCoins, Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.game_of_sympathy_unlock_go_back_coins))
        }
    }
}

/** The warning that push notifications are off, with the button that opens their settings. */
@Composable
fun GOSTurnOnPushNotificationsLayout(
    turnOnPushNotificationsData: GameOfSympathyFragment.UIData.TurnOnPushNotificationsData,
    onClickTurnOnPushNotifications: () -> Unit
) {
    // Returning before layout means a hidden warning takes up no space.
    if (!turnOnPushNotificationsData.visible) return
    Row(
        Modifier.fillMaxWidth().background(Color(0xCC000000)).padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the two titles take the width that the button leaves over.
        Column(Modifier.weight(1f)) {
            Text(turnOnPushNotificationsData.firstTitle, color = Color.White)
            Text(turnOnPushNotificationsData.secondTitle, color = Color.White)
        }
        TextButton(onClick = onClickTurnOnPushNotifications) { Text(turnOnPushNotificationsData.buttonTitle) }
    }
}
