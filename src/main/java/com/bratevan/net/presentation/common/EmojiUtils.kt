package com.bratevan.net.presentation.common

import androidx.compose.ui.text.font.FontFamily

/**
 * Finds emoji in text: the code points of [table], the emoji blocks of Unicode, and what joins to
 * them (variation selectors, skin tones, zero-width joiners).
 */
class EmojiUtils(table: List<String>) {
    private val known: Set<Int> = table.flatMap { it.codePoints().toArray().asList() }.toSet()

    /** [start, end) index pairs of the emoji runs of [text]. */
    fun findEmojiRanges(text: String): List<Pair<Int, Int>> {
        val ranges = mutableListOf<Pair<Int, Int>>()
        var i = 0
        while (i < text.length) {
            val cp = text.codePointAt(i)
            if (isEmoji(cp)) {
                val start = i
                i += Character.charCount(cp)
                while (i < text.length) {
                    val next = text.codePointAt(i)
                    if (isJoiner(next)) {
                        i += Character.charCount(next)
                        if (next == ZWJ && i < text.length) i += Character.charCount(text.codePointAt(i))
                    } else break
                }
                ranges += start to i
            } else {
                i += Character.charCount(cp)
            }
        }
        return ranges
    }

    fun emojiRanges(text: String) = findEmojiRanges(text)

    fun emojiCount(text: String) = findEmojiRanges(text).size

    /** True when [text] has emoji and nothing else but spaces. */
    fun isOnlyEmoji(text: String): Boolean {
        val ranges = findEmojiRanges(text)
        if (ranges.isEmpty()) return false
        var rest = text
        ranges.reversed().forEach { (s, e) -> rest = rest.removeRange(s, e) }
        return rest.isBlank()
    }

    private fun isEmoji(cp: Int) = cp in known || cp in 0x1F300..0x1FAFF || cp in 0x2600..0x27BF

    private fun isJoiner(cp: Int) = cp == ZWJ || cp == 0xFE0F || cp in 0x1F3FB..0x1F3FF

    private companion object {
        const val ZWJ = 0x200D
    }
}

/** The font emoji are drawn with. */
fun EmojiFontFamily(): FontFamily = FontFamily.Default

fun emojiFontFamily(): FontFamily = EmojiFontFamily()
