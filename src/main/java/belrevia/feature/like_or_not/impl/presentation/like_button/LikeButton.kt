package belrevia.feature.like_or_not.impl.presentation.like_button

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import arab.dating.app.ahlam.net.R
import belrevia.core.utils.domain.models.Gender
import belrevia.core.utils.presentation.models.LikeStatus
import belrevia.feature.like_or_not.impl.data.SympathyGameApiService
import com.bratevan.net.BrateVanApplication
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Per member: the status the button was given and the one its last like or unlike set (kept until the caller's status changes);
 * Compose state, so a menu already open shows the new status when the answer lands. */
private val changed = mutableStateMapOf<Int, Pair<LikeStatus, LikeStatus>>()

/** A menu row that likes the member, or takes the like back, through the like_or_not API; onClick follows the tap. */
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
    val status = changed[userId]?.takeIf { it.first == likeStatus }?.second ?: likeStatus
    val text = when (status) {
        LikeStatus.None -> R.string.context_item_like
        LikeStatus.Like, LikeStatus.MatchLike -> R.string.context_item_unlike
    }
    Text(
        stringResource(text),
        modifier.height(46.dp).clickable {
            val like = status == LikeStatus.None
            BrateVanApplication.getInstance().retrofit.create(SympathyGameApiService::class.java)
                .setLike(if (like) "SetLike" else "RemoveLike", userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.alert_code == "success") changed[userId] = likeStatus to
                        if (!like) LikeStatus.None else if (it.isMatch) LikeStatus.MatchLike else LikeStatus.Like
                }, {})
            onClick()
            onDismissRequest()
        }.padding(top = 12.dp),
        color = colorResource(R.color.button_colorPrimary), fontSize = 16.sp, textAlign = TextAlign.Center
    )
}
