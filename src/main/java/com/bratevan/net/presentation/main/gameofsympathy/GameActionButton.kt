/*
 * Puts a click gate on a button: a click is passed to the listener only while `clickEnabled` is
 * true. Each accepted click clears the flag and starts `jellyAnimation`, and the animation's end
 * callback sets it again. The constructor also picks a like or dislike background from a styled
 * attribute.
 */
package com.bratevan.net.presentation.main.gameofsympathy

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatButton
import arab.dating.app.ahlam.net.R

/**
 * Button that plays a jelly animation on click and ignores further clicks until the animation ends.
 */
class GameActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    /**
     * Loaded once per button and reused for every click, so the single listener attached in init
     * covers all runs.
     */
    private val jellyAnimation: Animation =
        AnimationUtils.loadAnimation(context, arab.dating.app.ahlam.net.R.anim.anim_jelly)

    /**
     * Is false from an accepted click until the animation's end callback, so clicks in that window
     * are dropped.
     */
    private var clickEnabled = true

    init {
        jellyAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) = Unit
            override fun onAnimationEnd(animation: Animation?) = setClickEnabled(true)
            override fun onAnimationRepeat(animation: Animation?) = Unit
        })

        // When `attrs` is null, as in code-only construction, no background is set.
        applyStyleBackground(attrs, defStyleAttr)
    }

    private fun setClickEnabled(enabled: Boolean) {
        clickEnabled = enabled
    }

    private fun applyStyleBackground(attrs: AttributeSet?, defStyleAttr: Int?) {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.GameActionButton, defStyleAttr ?: 0, 0)
            // Reads index 0 of the styleable with a default of 0, so a missing attribute selects
            // the like image, and any value other than 0 or 1 leaves the background unchanged.
            when (typedArray.getInt(0, 0)) {
                0 -> setBackgroundResource(arab.dating.app.ahlam.net.R.mipmap.ic_like_72dp)
                1 -> setBackgroundResource(arab.dating.app.ahlam.net.R.mipmap.ic_dislike)
            }
            typedArray.recycle()
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // Every listener is wrapped, including null, so even without a listener a click still
        // animates and locks the button.
        super.setOnClickListener { v -> handleClick(l, v) }
    }

    private fun handleClick(l: OnClickListener?, v: View) {
        if (clickEnabled) {
            // The flag is cleared before the animation and the callback, so a click arriving while
            // the listener runs is already ignored.
            setClickEnabled(false)
            startAnimation(jellyAnimation)
            l?.onClick(v)
        }
    }
}
