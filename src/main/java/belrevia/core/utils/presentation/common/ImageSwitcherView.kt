/*
 * Shows a member's avatar: the gender placeholder first, then the main photo's thumbnail loaded
 * with Coil. A listener set beforehand is told of a successful photo load.
 */
package belrevia.core.utils.presentation.common

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import arab.dating.app.ahlam.net.R
import belrevia.core.utils.domain.models.my_profile.User
import coil.load

/**
 * A member's avatar: the placeholder of the member's gender until the main photo has loaded.
 */
class ImageSwitcherView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun interface RequestListener {
        fun onSuccess()
    }

    private var requestListener: RequestListener? = null

    fun setRequestListener(listener: RequestListener?) {
        requestListener = listener
    }

    fun setUser(user: User) {
        val placeholder = if (user.isMale) R.drawable.avatar_placeholder_male else R.drawable.avatar_placeholder_female
        setImageResource(placeholder)
        // Without a main photo, the placeholder is loaded through Coil and the method returns, so
        // the success listener is not called.
        val url = user.mainPhoto?.thumbUrl ?: run {
            load(placeholder)
            return
        }
        load(url) {
            placeholder(placeholder)
            listener(onSuccess = { _, _ -> requestListener?.onSuccess() })
        }
    }
}
