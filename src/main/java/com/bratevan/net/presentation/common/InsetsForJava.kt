package com.bratevan.net.presentation.common

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Window insets for screens written in Java or calling from Java.
 */
object InsetsForJava {
    /** Hands the system bars' insets to block whenever they change. */
    @JvmStatic
    fun applyInsets(view: View, block: (View, Insets) -> Unit) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
            block(v, windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()))
            windowInsets
        }
        if (view.isAttachedToWindow) ViewCompat.requestApplyInsets(view)
    }
}
