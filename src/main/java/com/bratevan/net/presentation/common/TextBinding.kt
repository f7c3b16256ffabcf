package com.bratevan.net.presentation.common

import android.widget.TextView
import androidx.core.text.HtmlCompat

/** Shows text, which may carry simple HTML marks (a link underline, bold). */
fun TextView.bindText(text: String) {
    setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT))
}
