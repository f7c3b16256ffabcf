/*
 * Text styles for Compose, built as plain TextStyle values. Apart from emojiOnlyTextStyle, each
 * derived style copies the sans-serif base and changes only size, weight or spacing.
 */
package com.bratevan.net.presentation.common.composables

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** The app's text styles for Compose screens (plain values, usable outside composition). */
fun baseTextStyle() = TextStyle(fontFamily = FontFamily.SansSerif)

fun defaultTextStyle() = baseTextStyle().copy(fontSize = 14.sp)

fun textStyle() = baseTextStyle().copy(fontSize = 16.sp)

fun regularTextStyle() = baseTextStyle().copy(fontSize = 16.sp, fontWeight = FontWeight.Normal)

/**
 * Starts from a fresh TextStyle in the default family instead of the sans-serif base, with a 40sp
 * line height.
 */
fun emojiOnlyTextStyle() = TextStyle(fontFamily = FontFamily.Default, lineHeight = 40.sp)

fun hintTextStyle() = baseTextStyle().copy(fontSize = 14.sp, fontWeight = FontWeight.Medium)

fun stylizedTextStyle() = baseTextStyle().copy(fontSize = 14.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.5.sp)
