/*
 * Builds the loading screen in code: a full-size gray ConstraintLayout holding one image view that
 * shows a PulseHeartDrawable, centred by constraints on all four parent edges.
 * createPulseHeartView makes the view and starts its drawable, onCreateView attaches and lays out
 * the layout, and onDestroyView stops the drawable. The two lifecycle methods share the
 * pulseHeartImageView field, so onCreateView must have run before onDestroyView reads it.
 */
package com.bratevan.net.presentation.main.gameofsympathy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import arab.dating.app.ahlam.net.R
import com.bratevan.net.ui.drawables.PulseHeartDrawable

class GameOfSympathyLoadingFragment : FragmentNavigationBase() {

    private lateinit var pulseHeartImageView: AppCompatImageView

    private fun createPulseHeartView(): AppCompatImageView {
        val imageView = AppCompatImageView(requireContext())
        // ConstraintSet links views by id, so the view needs a unique id before the constraints
        // below can refer to it.
        imageView.id = View.generateViewId()

        val pulseDrawable = PulseHeartDrawable(imageView.context).apply {
            // Drawable.Callback routes the drawable's invalidate and scheduling requests to this
            // view, so each new frame is redrawn.
            callback = imageView
            start()
        }

        imageView.setImageDrawable(pulseDrawable)

        return imageView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = ConstraintLayout(requireContext())
        val constraintSet = ConstraintSet()

        pulseHeartImageView = createPulseHeartView()

        // When container is null, the layout is built and constrained but never attached to any
        // parent.
        container?.let {
            view.run {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_gray))
                addView(pulseHeartImageView)
            }

            it.addView(view)
        }

        constraintSet.run {
            // clone reads the layout's current children, so it must come after addView; otherwise
            // the image has no constraints to change.
            clone(view)

            // Tying both horizontal and both vertical edges to the parent centres the image, since
            // the default bias is 0.5 on each axis.
            connect(pulseHeartImageView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(pulseHeartImageView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(pulseHeartImageView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(pulseHeartImageView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

            applyTo(view)
        }

        // Returns whatever the base class returns, not the ConstraintLayout built above.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /** The pulse runs only while the loading screen is shown. */
    override fun onDestroyView() {
        (pulseHeartImageView.drawable as? PulseHeartDrawable)?.stop()
        // The drawable is stopped before the base teardown; the safe cast skips stop if the view's
        // drawable has been replaced by another type.
        super.onDestroyView()
    }
}
