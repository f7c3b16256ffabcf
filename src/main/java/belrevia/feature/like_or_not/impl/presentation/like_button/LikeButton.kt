package belrevia.feature.like_or_not.impl.presentation.like_button

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import arab.dating.app.ahlam.net.R
import belrevia.core.utils.domain.models.Gender
import belrevia.core.utils.presentation.models.LikeStatus

/** A menu row that likes the member, or takes the like back. */
@Composable
fun LikeButton(
    modifier: Modifier,
    userId: Int,
    isMatch: Boolean,
    gender: Gender,
    isOnline: Boolean,
    likeStatus: LikeStatus,
    onDismissRequest: () -> Unit,
    onClick: () -> Unit
) {
    val text = when (likeStatus) {
        LikeStatus.None -> R.string.context_item_like
        LikeStatus.Like, LikeStatus.MatchLike -> R.string.context_item_unlike
    }
    Text(
        stringResource(text),
        modifier.height(46.dp).clickable {
            onClick()
            onDismissRequest()
        }.padding(top = 12.dp),
        color = colorResource(R.color.button_colorPrimary), fontSize = 16.sp, textAlign = TextAlign.Center
    )
}
