package belrevia.core.utils.presentation.common

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import arab.dating.app.ahlam.net.R
import coil.load
import coil.transform.CircleCropTransformation

/**
 * A member's round avatar: the current photo of the member's avatars, or the placeholder of the
 * member's gender while there is none or it loads.
 */
class AvatarSwitcherView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    var avatars: List<String> = emptyList()
        private set

    fun setAvatars(avatars: List<String>, current: String, isMale: Boolean) {
        this.avatars = avatars
        val placeholder = if (isMale) R.drawable.avatar_placeholder_male else R.drawable.avatar_placeholder_female
        if (current.isEmpty()) {
            setImageResource(placeholder)
        } else {
            load(current) {
                placeholder(placeholder)
                error(placeholder)
                transformations(CircleCropTransformation())
            }
        }
    }
}
