/*
 * Builds an error screen entirely in code: a placeholder image, a title and a retry button inside
 * a gray ConstraintLayout. onCreateView calls the three builders, each of which gives its view a
 * generated id. It then adds the views to a new layout, puts that layout into the supplied
 * container and links the views into a packed vertical chain, image, then title, then button,
 * through a ConstraintSet. newInstance stores the retry callback, and the button reads it only
 * when clicked.
 */
package com.bratevan.net.presentation.main.gameofsympathy

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import arab.dating.app.ahlam.net.R

class GameOfSympathyErrorFragment : FragmentNavigationBase() {
    /**
     * The button's handler reads this on every click; while it is null a click does nothing.
     */
    private var retryButtonClickListener: View.OnClickListener? = null
    /**
     * Assigned in onCreateView; reading any of these three views before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var titleTextView: AppCompatTextView
    private lateinit var retryButton: AppCompatButton
    private lateinit var placeholderImage: AppCompatImageView

    /**
     * Builds a centered white title that fills the parent's width and wraps its text height, with
     * middle side margins and small top and bottom margins.
     */
    private fun createTitleView(): AppCompatTextView {
        val titleView = AppCompatTextView(requireContext())
        // ConstraintSet keys every constraint by view id, so without a generated id this view
        // could not be linked into the chain.
        titleView.id = View.generateViewId()
        titleView.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(
                titleView.resources.getDimensionPixelSize(R.dimen.view_vertical_margin_middle),
                titleView.resources.getDimensionPixelSize(R.dimen.view_margin_small),
                titleView.resources.getDimensionPixelSize(R.dimen.view_vertical_margin_middle),
                titleView.resources.getDimensionPixelSize(R.dimen.view_margin_small)
            )
        }
        titleView.gravity = Gravity.CENTER
        titleView.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
        // getDimensionPixelSize already converts the dimension to pixels, so the unit must be PX;
        // SP or DP here would scale the size a second time.
        titleView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            titleView.resources.getDimensionPixelSize(R.dimen.text_size_big).toFloat()
        )
        titleView.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        titleView.setText(R.string.service_temporarily_unavailable_title)
        return titleView
    }

    /**
     * Builds a square image whose sides both equal empty_list_placeholder_size; it has no top
     * margin, and its bottom margin sets the gap to the title inside the chain.
     */
    private fun createPlaceholderImage(): AppCompatImageView {
        val imageView = AppCompatImageView(requireContext())
        imageView.id = View.generateViewId()
        imageView.layoutParams = ConstraintLayout.LayoutParams(
            imageView.resources.getDimensionPixelSize(R.dimen.empty_list_placeholder_size),
            imageView.resources.getDimensionPixelSize(R.dimen.empty_list_placeholder_size)
        ).apply {
            setMargins(
                imageView.resources.getDimensionPixelSize(R.dimen.view_margin_small),
                0,
                imageView.resources.getDimensionPixelSize(R.dimen.view_margin_small),
                imageView.resources.getDimensionPixelSize(R.dimen.view_vertical_margin_middle)
            )
        }
        imageView.setImageResource(R.mipmap.error)
        return imageView
    }

    /**
     * Builds a full-width button whose height comes from rounded_button_height; its big side
     * margins inset it more than the title.
     */
    private fun createRetryButton(): AppCompatButton {
        val retryButtonLocal = AppCompatButton(requireContext())
        retryButtonLocal.id = View.generateViewId()
        retryButtonLocal.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            retryButtonLocal.resources.getDimensionPixelSize(R.dimen.rounded_button_height)
        ).apply {
            setMargins(
                retryButtonLocal.resources.getDimensionPixelSize(R.dimen.view_vertical_margin_big_m),
                retryButtonLocal.resources.getDimensionPixelSize(R.dimen.view_margin_small),
                retryButtonLocal.resources.getDimensionPixelSize(R.dimen.view_vertical_margin_big_m),
                retryButtonLocal.resources.getDimensionPixelSize(R.dimen.view_margin_small)
            )
        }
        // Replacing the background swaps the default button look for the rounded primary drawable.
        retryButtonLocal.background =
            ContextCompat.getDrawable(requireContext(), R.drawable.button_rounded_primary)
        retryButtonLocal.setText(R.string.retry)
        retryButtonLocal.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        retryButtonLocal.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.text_color_white
            )
        )
        retryButtonLocal.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            retryButtonLocal.resources.getDimensionPixelSize(R.dimen.text_view_as_button_text_size)
                .toFloat()
        )
        retryButtonLocal.isAllCaps = true
        // The field is looked up at click time rather than captured here, so the listener set by
        // newInstance is used; the button itself is passed as the clicked view.
        retryButtonLocal.setOnClickListener { retryButtonClickListener?.onClick(retryButtonLocal) }
        return retryButtonLocal
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout and the constraint set stay local; only the three child views are kept in
        // fields.
        val constraintLayout = ConstraintLayout(requireContext())
        val constraintSet = ConstraintSet()

        placeholderImage = createPlaceholderImage()
        titleTextView = createTitleView()
        retryButton = createRetryButton()

        // The layout gets full-size params, a gray background and its children only when a
        // container is given; with a null container the child views are still built but never
        // added to any parent.
        container?.let {
            constraintLayout.layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            constraintLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_gray))
            constraintLayout.addView(placeholderImage)
            constraintLayout.addView(titleTextView)
            constraintLayout.addView(retryButton)
            container.addView(constraintLayout)
        }

        // clone copies the constraints of the layout's current children, so it must run after the
        // addView calls; the connect calls below only edit this copy, and nothing moves until
        // applyTo.
        constraintSet.clone(constraintLayout)

        // Linking each neighbour both ways (image bottom to title top, title top to image bottom,
        // and so on) makes ConstraintLayout treat the three views as one vertical chain, from the
        // image pinned to the parent top to the button pinned to the parent bottom.
        constraintSet.connect(
            placeholderImage.id,
            ConstraintSet.BOTTOM,
            titleTextView.id,
            ConstraintSet.TOP
        )
        constraintSet.connect(
            placeholderImage.id,
            ConstraintSet.TOP,
            ConstraintSet.PARENT_ID,
            ConstraintSet.TOP
        )
        constraintSet.connect(
            placeholderImage.id,
            ConstraintSet.START,
            ConstraintSet.PARENT_ID,
            ConstraintSet.START
        )
        constraintSet.connect(
            placeholderImage.id,
            ConstraintSet.END,
            ConstraintSet.PARENT_ID,
            ConstraintSet.END
        )
        // Chain settings are read from the chain's head, so they go on the image: packed keeps the
        // three views together, and bias 0.5 splits the spare height evenly above and below the
        // group.
        constraintSet.setVerticalBias(placeholderImage.id, 0.5f)
        constraintSet.setVerticalChainStyle(placeholderImage.id, ConstraintSet.CHAIN_PACKED)

        // The title is the middle link, tied both ways to the image above and the button below.
        constraintSet.connect(
            titleTextView.id,
            ConstraintSet.BOTTOM,
            retryButton.id,
            ConstraintSet.TOP
        )
        constraintSet.connect(
            titleTextView.id,
            ConstraintSet.TOP,
            placeholderImage.id,
            ConstraintSet.BOTTOM
        )

        // Pinning both sides to the parent centers the button horizontally inside its margins.
        constraintSet.connect(
            retryButton.id,
            ConstraintSet.START,
            ConstraintSet.PARENT_ID,
            ConstraintSet.START
        )
        constraintSet.connect(
            retryButton.id,
            ConstraintSet.END,
            ConstraintSet.PARENT_ID,
            ConstraintSet.END
        )
        constraintSet.connect(
            retryButton.id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        constraintSet.connect(
            retryButton.id,
            ConstraintSet.TOP,
            titleTextView.id,
            ConstraintSet.BOTTOM
        )

        constraintSet.applyTo(constraintLayout)

        // The result comes from the base class, not from the layout built above.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object {
        /**
         * The callback goes into a field, not into the arguments, so any instance made without
         * this factory has no retry action.
         */
        fun newInstance(retryButtonClickListener: View.OnClickListener): GameOfSympathyErrorFragment {
            return GameOfSympathyErrorFragment().apply {
                this.retryButtonClickListener = retryButtonClickListener
            }
        }
    }
}
