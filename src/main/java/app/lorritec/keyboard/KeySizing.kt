package app.lorritec.keyboard

import app.lorritec.keyboard.customization.ActionType
import app.lorritec.keyboard.customization.CommandRegistry
import app.lorritec.keyboard.customization.ShortSwipeMapping
import java.util.concurrent.ConcurrentHashMap

/**
 * Pure sizing math: the space-key width scale, the maximum key width per width mode,
 * and the emoji width factor.
 */
object KeySizing {

    // Memo: short-swipe command actionValue -> Pair(displayText, isEmoji). The first entry
    // stored for an actionValue is kept.
    val commandDisplayCache = ConcurrentHashMap<String, Pair<String, Boolean>>()

    /**
     * Space-key scale: each neighbor width only limits (min) the scale, so the result
     * lies in [0, 1].
     */
    fun computeScale(
        availableWidth: Float,
        leftStroke: Float,
        rightStroke: Float,
        leftWidth: Float,
        middleWidth: Float,
        rightWidth: Float
    ): Float {
        var scale = 1f

        // Limits the scale so that neighborWidth fits into clearSpaceRemaining; never below 0.
        fun applyLimit(neighborWidth: Float, clearSpaceRemaining: Float) {
            // A zero or negative width sets no limit, and it also avoids dividing by zero.
            if (neighborWidth <= 0f) return
            // A negative clear space makes the scale 0, never negative.
            scale = minOf(scale, (clearSpaceRemaining / neighborWidth).coerceAtLeast(0f))
        }

        if (middleWidth > 0f) {
            // Example: available 100 and strokes 2 and 3 give 45. With middle 20 and left 50 the
            // limit is 45/60, so the scale is 0.75.
            val halfSpaceClear = availableWidth / 2f - leftStroke - rightStroke
            if (leftWidth > 0f) {
                applyLimit(middleWidth / 2f + leftWidth, halfSpaceClear)
            }
            if (rightWidth > 0f) {
                applyLimit(middleWidth / 2f + rightWidth, halfSpaceClear)
            }
        } else if (leftWidth > 0f && rightWidth > 0f) {
            // Without a middle key, both neighbours share the full width less twice the left
            // stroke and one right stroke. If either side is missing, the scale stays 1.
            applyLimit(leftWidth + rightWidth, availableWidth - leftStroke * 2f - rightStroke)
        }
        return scale
    }

    /**
     * Maximum width a key can grow to. Modes 5/6: min(0.34 * width - gap, split side - gap
     * - 0.04 * width); modes 7/8: 0.6 * width; otherwise 0.5 * width - gap. Never negative.
     */
    fun maxWidth(
        bottomRowWidth: Float,
        gap: Float,
        minWidth: Float,
        keyWidthMode: Int
    ): Float {
        val splitSide = (bottomRowWidth - minWidth) / 2f
        val maxWidth = when (keyWidthMode) {
            // Example: width 1000, gap 10 and minWidth 200 give min(330, 400 - 10 - 40 = 350) =
            // 330.
            5, 6 -> minOf(0.34f * bottomRowWidth - gap, splitSide - gap - bottomRowWidth * 0.04f)
            // These modes ignore gap and minWidth.
            7, 8 -> bottomRowWidth * 0.6f
            else -> bottomRowWidth * 0.5f - gap
        }
        return maxWidth.coerceAtLeast(0f)
    }

    /** [size] scaled by the emoji width factor of [text]. */
    fun scaledSize(size: Float, isEmojiFont: Boolean, text: CharSequence): Float =
        emojiWidthFactor(false, isEmojiFont, text) * size

    /** [scaledSize] under the names the labels drawn in the key font use. */
    fun widthFor(size: Float, isEmojiFont: Boolean, text: CharSequence): Float = scaledSize(size, isEmojiFont, text)

    fun scaledTextSize(size: Float, isEmojiFont: Boolean, text: CharSequence): Float = scaledSize(size, isEmojiFont, text)

    /** Emoji width factor for a [KeyValue], from its flags and text. */
    @JvmStatic fun widthOf(kv: KeyValue): Float =
        emojiWidthFactor(
            hasEmoji = kv.hasFlagsAny(33554432),
            isEmojiFont = kv.hasFlagsAny(16777216),
            text = kv.string
        )

    /** Emoji width factor for a resolved ShortSwipeMapping. The command lookup is memoized
     *  per actionValue. */
    @JvmStatic fun widthOfMapping(mapping: ShortSwipeMapping): Float {
        var isEmoji = false
        if (mapping.actionType == ActionType.COMMAND) {
            val memo = commandDisplayCache.getOrPut(mapping.actionValue) {
                val specialKey = KeyValue.getSpecialKeyByName(mapping.actionValue)
                val displayText = CommandRegistry.getDisplayInfo(mapping.actionValue).displayText
                Pair(displayText, specialKey != null && specialKey.hasFlagsAny(33554432))
            }
            // Emoji sizing applies only while the mapping still shows the registry's own text. A
            // custom label falls back to the text scan.
            if (memo.second && memo.first == mapping.displayText) {
                isEmoji = true
            }
        }
        return emojiWidthFactor(isEmoji, mapping.useKeyFont, mapping.displayText)
    }

    /** 0.75 for emoji keys or text containing an emoji code point, else 1. */
    fun emojiWidthFactor(hasEmoji: Boolean, isEmojiFont: Boolean, text: CharSequence): Float {
        // Either flag is enough, and the text is then not scanned.
        if (hasEmoji || isEmojiFont) return 0.75f
        var i = 0
        while (i < text.length) {
            // codePointAt joins surrogate pairs, so an emoji outside the BMP is tested as one code
            // point. The index then moves past both chars.
            val codePoint = Character.codePointAt(text, i)
            // Pictograph and emoji blocks, watch and hourglass, media control symbols.
            if (codePoint in 0x1F000 until 0x1FB00 ||
                codePoint in 0x231A until 0x231C ||
                codePoint in 0x23E9 until 0x23FB
            ) {
                return 0.75f
            }
            i += Character.charCount(codePoint)
        }
        return 1f
    }
}
