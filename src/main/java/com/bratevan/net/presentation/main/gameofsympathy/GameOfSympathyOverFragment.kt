/*
 * Builds the end-of-game screen in code: a gray ConstraintLayout with a placeholder picture, a
 * fixed title and a message, stacked as a packed vertical chain centred in the parent. newInstance
 * stores message and isMale on a fresh instance, and the create methods read them when
 * onCreateView runs, so both must be set before the view is created. Each create method gives its
 * view a generated id, ConstraintLayout margins and styling. onCreateView adds the three views,
 * clones the layout into a ConstraintSet, links them top to bottom and applies the result.
 */
package com.bratevan.net.presentation.main.gameofsympathy

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import arab.dating.app.ahlam.net.R

class GameOfSympathyOverFragment : FragmentNavigationBase() {

    /**
     * Plain fields with defaults: an instance made without newInstance shows the male placeholder
     * and an empty message.
     */
    private var isMale: Boolean = true
    private var message: String = ""

    private lateinit var placeholderImage: AppCompatImageView
    private lateinit var titleTextView: AppCompatTextView
    private lateinit var messageTextView: AppCompatTextView

    private fun createPlaceholderImage(): AppCompatImageView {
        val imageView = AppCompatImageView(requireContext())
        imageView.id = View.generateViewId()
        // Width and height both use the same dimension, so the image is square.
        imageView.layoutParams = ConstraintLayout.LayoutParams(
            resources.getDimensionPixelSize(R.dimen.empty_list_placeholder_size),
            resources.getDimensionPixelSize(R.dimen.empty_list_placeholder_size)
        )
            .apply {
                // Arguments are left, top, right, bottom: small side margins, no top margin, and a
                // larger bottom gap that separates the image from the title.
                setMargins(
                    resources.getDimensionPixelSize(R.dimen.view_margin_small),
                    0,
                    resources.getDimensionPixelSize(R.dimen.view_margin_small),
                    resources.getDimensionPixelSize(R.dimen.view_vertical_margin_middle)
                )
            }
        // Chooses between the two placeholder images only by isMale.
        imageView.setImageResource(if (isMale) R.mipmap.placeholder_game_m else R.mipmap.placeholder_game_f)

        return imageView
    }

    private fun createTitleTextView(): AppCompatTextView {
        val textView = AppCompatTextView(requireContext())
        textView.id = View.generateViewId()
        textView.gravity = Gravity.CENTER
        // Full width lets Gravity.CENTER centre each line of text across the screen.
        textView.layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
            .apply {
                setMargins(
                    resources.getDimensionPixelSize(R.dimen.view_vertical_margin_middle),
                    resources.getDimensionPixelSize(R.dimen.view_margin_small),
                    resources.getDimensionPixelSize(R.dimen.view_vertical_margin_middle),
                    resources.getDimensionPixelSize(R.dimen.view_margin_small)
                )
            }
        textView.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
        // getDimensionPixelSize already converts the dimension to pixels, so COMPLEX_UNIT_PX keeps
        // it from being scaled a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.text_size_big).toFloat())
        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        // The title comes from a fixed string resource and does not depend on message.
        textView.setText(R.string.game_of_sympathy_fragment_no_members_title_first)

        return textView
    }

    private fun createMessageTextView(): AppCompatTextView {
        val textView = AppCompatTextView(requireContext())
        textView.id = View.generateViewId()
        textView.gravity = Gravity.CENTER
        textView.layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
            .apply {
                setMargins(
                    resources.getDimensionPixelSize(R.dimen.view_vertical_margin_middle),
                    resources.getDimensionPixelSize(R.dimen.view_margin_small),
                    resources.getDimensionPixelSize(R.dimen.view_vertical_margin_middle),
                    resources.getDimensionPixelSize(R.dimen.view_margin_small)
                )
            }
        textView.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
        // Same styling as the title except for the smaller text_size_middle_alt size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.text_size_middle_alt).toFloat())
        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        // message is read once, when the view is created; the empty default shows no text.
        textView.text = message

        return textView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = ConstraintLayout(requireContext())
        val constraintSet = ConstraintSet()

        placeholderImage = createPlaceholderImage()
        titleTextView = createTitleTextView()
        messageTextView = createMessageTextView()

        container?.let {
            view.run {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_gray))
                addView(placeholderImage)
                addView(titleTextView)
                addView(messageTextView)
            }

            it.addView(view)
        }

        constraintSet.run {
            // Cloning after addView ensures all three children are included in the set.
            clone(view)

            // The two-way links image↔title↔message, plus parent top and parent bottom, form a
            // vertical chain whose head is placeholderImage. Chain style and bias are therefore
            // set on the image and apply to the whole group.
            connect(placeholderImage.id, ConstraintSet.BOTTOM, titleTextView.id, ConstraintSet.TOP)
            connect(placeholderImage.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(placeholderImage.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(placeholderImage.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            // With CHAIN_PACKED the three views sit together, and bias 0.5 centres that group
            // vertically; 0.0 would push it to the top.
            setVerticalBias(placeholderImage.id, 0.5f)
            setVerticalChainStyle(placeholderImage.id, ConstraintSet.CHAIN_PACKED)

            connect(titleTextView.id, ConstraintSet.BOTTOM, messageTextView.id, ConstraintSet.TOP)
            connect(titleTextView.id, ConstraintSet.TOP, placeholderImage.id, ConstraintSet.BOTTOM)

            connect(messageTextView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            connect(messageTextView.id, ConstraintSet.TOP, titleTextView.id, ConstraintSet.BOTTOM)

            applyTo(view)
        }

        // The constructed layout reaches the screen only through container.addView above; the
        // returned value comes from the base class.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object {
        /**
         * Sets the fields on the new instance before it is returned, so they are in place before
         * onCreateView reads them.
         */
        fun newInstance(message: String, isMale: Boolean): GameOfSympathyOverFragment {
            return GameOfSympathyOverFragment().apply {
                this.message = message
                this.isMale = isMale
            }
        }
    }
}
