/*
 * Builds a pager page that offers to send a gift: an illustration at the top, a centered message
 * below it and a send-gift button at the bottom, all laid out in code with a ConstraintSet. A
 * full-size clickable overlay sits between the content and the button. bind loads the illustration
 * URL into the image view through Coil and attaches the button's click listener.
 * setContentVerticalMargins offsets the image from the top and the button from the bottom. The
 * adapter delegate applies those margins once per created view, then calls bind for each item.
 */
package com.bratevan.net.presentation.main.profile.views.pager

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import arab.dating.app.ahlam.net.R
import coil.Coil
import coil.request.ImageRequest
import com.bratevan.net.presentation.common.views.IconButton
import com.bratevan.net.presentation.main.common.delegationadapter.DisplayableItem
import com.bratevan.net.presentation.main.common.delegationadapter.adapterDelegate
import belrevia.core.utils.presentation.common.dpToPx
import belrevia.core.utils.presentation.common.setTextColorRes
import belrevia.core.utils.presentation.common.setTextSizeRes

class RandomGiftGivingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val imageView: AppCompatImageView
    private val messageView: AppCompatTextView
    private val overlayView: View
    private val giftButton: IconButton

    init {
        // Unlike the photo views, full-size params are set even when the view is inflated with
        // attributes.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        imageView = AppCompatImageView(context).apply {
            // ConstraintSet refers to children only by id, so each child needs its own generated
            // id before the connect calls below.
            id = generateViewId()
            // MATCH_CONSTRAINT lets the image fill the space between its constraints: across the
            // parent's width and from the parent's top down to the message.
            layoutParams = LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.MATCH_CONSTRAINT)
        }
        messageView = AppCompatTextView(context).apply {
            id = generateViewId()
            layoutParams = LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT).apply {
                // With its start and end tied to the parent, the message takes 60% of the parent's
                // width, centered; in a 1000px-wide page it gets 600px.
                matchConstraintPercentWidth = 0.6f
            }
            gravity = Gravity.CENTER
            setTextColorRes(R.color.text_color_white)
            setTextSizeRes(R.dimen.text_size_middle_alt)
            setText(R.string.profile_photo_carousel_items_gift_message)
        }
        overlayView = View(context).apply {
            id = generateViewId()
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            // Being clickable, the overlay takes in taps on the image and message area. It is
            // added before the button, so the button stays above it and still gets its own taps.
            isClickable = true
            isFocusable = true
            isFocusableInTouchMode = true
        }
        // The themed context gives the button the attributes of
        // R.style.RoundedButtonStyle_Primary.
        giftButton = IconButton(
            ContextThemeWrapper(context, R.style.RoundedButtonStyle_Primary)
        ).apply {
            id = generateViewId()
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(40.0f).toInt())
            setIcon(R.mipmap.ic_gift)
            setText(R.string.messages_send_gift_button_title)
            setTextSize(R.dimen.text_size_middle)
            setAllCaps(false)
        }

        // The add order is also the drawing order: image, message, overlay, then the button on
        // top.
        addView(imageView)
        addView(messageView)
        addView(overlayView)
        addView(giftButton)

        // clone copies the children's current params, so the connections below are added to them.
        // The vertical chain runs from the bottom up: the button is pinned to the parent's bottom,
        // the message sits 16dp above the button, and the image spans from the parent's top to the
        // message.
        ConstraintSet().apply {
            clone(this@RandomGiftGivingView)
            connect(imageView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(imageView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(imageView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(imageView.id, ConstraintSet.BOTTOM, messageView.id, ConstraintSet.TOP)
            connect(messageView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(messageView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(messageView.id, ConstraintSet.BOTTOM, giftButton.id, ConstraintSet.TOP)
            setMargin(messageView.id, ConstraintSet.BOTTOM, dpToPx(16.0f).toInt())
            connect(giftButton.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(giftButton.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(giftButton.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            applyTo(this@RandomGiftGivingView)
        }
    }

    fun bind(itemData: ItemData, buttonClickListener: View.OnClickListener) {
        imageView.apply {
            // The request is queued on Coil's shared image loader and sets the image into this
            // view when it finishes, so bind returns before the image is shown.
            ImageRequest.Builder(context)
                .data(itemData.giftIllustrationUrl)
                .target(this)
                .build()
                .also(Coil.imageLoader(context)::enqueue)
        }
        // Replaces any listener left from an earlier bind of a recycled view.
        giftButton.setOnClickListener(buttonClickListener)
    }

    fun setContentVerticalMargins(marginTop: Int, marginBottom: Int) {
        ConstraintSet().apply {
            // Cloning keeps the connections made in init; only the two margins are changed.
            clone(this@RandomGiftGivingView)
            setMargin(imageView.id, ConstraintSet.TOP, marginTop)
            // dpToPx returns a Float, so the sum is truncated: a marginBottom of 24 plus 10.5
            // gives 34.5, which becomes 34.
            setMargin(giftButton.id, ConstraintSet.BOTTOM, (marginBottom + dpToPx(4.0f)).toInt())
            applyTo(this@RandomGiftGivingView)
        }
    }

    companion object Companion {

        fun getAdapterDelegate(
            context: Context,
            onClickListener: View.OnClickListener,
            contentVerticalMargin: Pair<Int, Int>
        ) = adapterDelegate<ItemData, DisplayableItem>(
                { RandomGiftGivingView(context) }
            ) {
                // The cast holds because the factory always creates a RandomGiftGivingView. The
                // margins are fixed for the whole adapter, so they are set here once per created
                // view rather than on every bind; first is the top margin and second the bottom.
                val view = itemView as RandomGiftGivingView
                view.setContentVerticalMargins(
                    contentVerticalMargin.first,
                    contentVerticalMargin.second
                )
                bind { view.bind(item, onClickListener) }
            }
    }

    /**
     * Both fields count toward equality, so two items are equal only when both giftId and URL
     * match.
     */
    data class ItemData(val giftId: Int, val giftIllustrationUrl: String) : DisplayableItem
}
