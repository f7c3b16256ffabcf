/*
 * Shows a bordered, rounded card about the interests shared with a chat partner, and only when the
 * data reports that such interests exist. Inside the card, an optional large, letter-spaced
 * interestsData line sits above an HTML-formatted description. The caller's modifier is applied
 * first, so its size and position constraints hold before the card's own background, border and
 * 20dp inner padding.
 */
package com.bratevan.net.presentation.main.chat.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import arab.dating.app.ahlam.net.R
import com.bratevan.net.presentation.common.composables.baseTextStyle
import belrevia.core.utils.presentation.common.HtmlText

@Composable
fun CommonInterests(commonInterestsData: CommonInterestsData, modifier: Modifier) {
    // When hasInterests is false, nothing is emitted, not even the empty box.
    if (commonInterestsData.hasInterests) {
        val interestsShape = RoundedCornerShape(15.dp)

        // The background and border come before the padding, so the 20dp is inner space between
        // the border and the content.
        Box(
            contentAlignment = Alignment.Center,
            modifier = modifier
                .wrapContentHeight()
                .background(colorResource(R.color.background_dialog), interestsShape)
                .border(
                    0.5.dp,
                    colorResource(R.color.button_colorPrimary_30),
                    interestsShape
                )
                .padding(20.dp)
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.wrapContentHeight()
            ) {
                // An empty interestsData hides both the line and its 16dp spacer, which keeps the
                // description flush at the top.
                if (commonInterestsData.interestsData.isNotEmpty()) {
                    Text(
                        text = commonInterestsData.interestsData,
                        textAlign = TextAlign.Center,
                        fontSize = 32.sp,
                        style = baseTextStyle().copy(letterSpacing = 2.sp)
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                }

                // The description is always shown whenever the card is, even if it is empty.
                HtmlText(
                    text = commonInterestsData.description,
                    color = colorResource(R.color.text_medium_contrast),
                    fontSize = 16.sp,
                )
            }
        }
    }
}
