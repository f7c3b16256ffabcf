/*
 * Renders one row of a chat context menu whose label offers to like or unlike, depending on the
 * current LikeStatus. A fixed-height 46dp full-width row holds a single centered text in the
 * primary button color, and the wording is picked by a when over the status.
 */
package com.bratevan.net.presentation.main.chat.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import arab.dating.app.ahlam.net.R
import com.bratevan.net.presentation.common.composables.textStyle
import belrevia.core.utils.presentation.models.LikeStatus

object ChatContextMenuLikeItem {
    @Composable
    fun renderLikeItem(likeStatus: LikeStatus) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The when has no else branch, so it must cover every LikeStatus value: Like and
            // MatchLike both map to the unlike text, and only None offers a like.
            val text = when (likeStatus) {
                LikeStatus.None -> stringResource(R.string.context_item_like)
                LikeStatus.Like, LikeStatus.MatchLike -> stringResource(R.string.context_item_unlike)
            }
            Text(
                text = text,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterVertically),
                color = colorResource(id = R.color.button_colorPrimary),
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                style = textStyle()
            )
        }
    }
}
