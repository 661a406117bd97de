package app.lorritec.keyboard

import android.content.SharedPreferences
import callbacks.IndexedCallback

/**
 * Single-hand keyboard layout and persistence logic: baseline parsing, offset math
 * and mode resolution.
 */
object OneHandedLayout {

    /**
     * Result of parsing a persisted baseline. [inheritedLeftFromOuter] /
     * [inheritedRightFromOuter] record whether each side was inherited from the outer
     * variant.
     */
    data class OneHandedBaseline(
        val left: Int,
        val right: Int,
        val inheritedLeftFromOuter: Boolean,
        val inheritedRightFromOuter: Boolean
    )

    /**
     * Parses "left,right,inheritedLeft[,inheritedRight]". Both offsets must lie in
     * [TuningRanges.angleRange]; fewer than three fields give null, and a missing
     * fourth field takes the value of the third.
     */
    fun parseBaseline(raw: String?): OneHandedBaseline? {
        /**
         * Null, empty and whitespace-only input all mean there is no baseline.
         */
        if (raw.isNullOrBlank()) return null
        val parts = raw.split(',')
        if (parts.size < 3) return null
        /**
         * Fields are not trimmed, so " 12" fails to parse and the whole baseline is rejected.
         */
        val baselineLeft = parts[0].toIntOrNull()
            ?.takeIf { it in TuningRanges.angleRange } ?: return null
        val baselineRight = parts[1].toIntOrNull()
            ?.takeIf { it in TuningRanges.angleRange } ?: return null
        /**
         * Only the exact text "1" counts as inherited; "true" or "01" read as false.
         */
        val inheritedLeft = parts[2] == "1"
        /**
         * With only three fields, the right side copies the left side's inherited flag.
         */
        val inheritedRight = if (parts.size >= 4) parts[3] == "1" else inheritedLeft
        return OneHandedBaseline(baselineLeft, baselineRight, inheritedLeft, inheritedRight)
    }

    /**
     * Converts persisted baseline values to runtime offsets. Both values are first
     * coerced to [TuningRanges.angleRange]:
     *  - FULL: the values are used as they are.
     *  - LEFT: the values are passed through [clampedOffsets].
     *  - RIGHT: the values are swapped, passed through [clampedOffsets], and the
     *    result swapped back.
     */
    fun computeOffsets(mode: OneHandedMode, rawLeft: Int, rawRight: Int): Pair<Int, Int> {
        val range = TuningRanges.angleRange
        val left = rawLeft.coerceIn(range)
        val right = rawRight.coerceIn(range)
        // FULL offsets are kept as they are; LEFT and RIGHT cap one side at 11 through
        // clampedOffsets, so the keys move to that side.
        return when (mode) {
            OneHandedMode.FULL -> left to right
            OneHandedMode.LEFT -> clampedOffsets(range, left, right)
            OneHandedMode.RIGHT -> {
                // Arguments are swapped, so in RIGHT the right offset is capped at 11 and its
                // excess moves onto the left.
                val (start, end) = clampedOffsets(range, right, left)
                end to start
            }
        }
    }

    /**
     * Caps [start] at 11 and moves the excess onto the end offset, which is at least 22
     * and coerced to [range].
     */
    fun clampedOffsets(range: ClosedRange<Int>, start: Int, end: Int): Pair<Int, Int> {
        val clampedStart = minOf(start, 11)
        // Worked example: start 15, end 30 gives 11 and 34 (the 4 excess moves over); start 5, end
        // 10 gives 5 and 22. The end value is then coerced, so the range's upper bound beats the
        // floor of 22.
        val clampedEnd = maxOf(22, start + end - clampedStart).coerceIn(range)
        return clampedStart to clampedEnd
    }

    /**
     * Quick one-handed internal stores are per-bucket and separate from the
     * full Settings sliders.
     */
    fun quickOneHandedPrefKey(isLandscape: Boolean, isUnfolded: Boolean): String {
        val orientation = if (isLandscape) "landscape" else "portrait"
        val layoutBucket = if (isUnfolded) "unfolded" else "outer"
        // Key shape: quick_one_handed_stash_portrait_outer. The mode key in resolveMode uses the
        // same orientation and bucket words.
        return "quick_one_handed_stash_${orientation}_$layoutBucket"
    }

    /**
     * Stores [mode] for the bucket: the margins before one-handed mode go to the stash, and the
     * margin preferences get the offsets of [mode] (FULL puts the stashed margins back).
     */
    fun writeMode(preferences: SharedPreferences, isLandscape: Boolean, isUnfolded: Boolean, mode: OneHandedMode) {
        val stashKey = quickOneHandedPrefKey(isLandscape, isUnfolded)
        val baseline = if (readMode(preferences, isLandscape, isUnfolded) == OneHandedMode.FULL) null
            else parseBaseline(preferences.getString(stashKey, null))
        val (left, right) = baseline?.let { it.left to it.right }
            ?: MarginPreferenceReader(preferences, isLandscape, isUnfolded).invoke()
        val (newLeft, newRight) = computeOffsets(mode, left, right)
        val orientation = if (isLandscape) "landscape" else "portrait"
        preferences.edit()
            .putString("quick_one_handed_mode_$orientation" + (if (isUnfolded) "_unfolded" else "_outer"), mode.name.lowercase())
            .putString(stashKey, if (mode == OneHandedMode.FULL) null else "$left,$right,0")
            .putInt(MarginKeys.variantName("margin_left", isLandscape, isUnfolded), newLeft)
            .putInt(MarginKeys.variantName("margin_right", isLandscape, isUnfolded), newRight)
            .apply()
    }

    /** Resolves the quick one-handed mode for the bucket from [preferences]. */
    fun readMode(preferences: SharedPreferences, isLandscape: Boolean, isUnfolded: Boolean): OneHandedMode =
        resolveMode(
            isLandscape,
            isUnfolded,
            IndexedCallback(6, preferences),
            MarginPreferenceReader(preferences, isLandscape, isUnfolded)
        )

    /**
     * Resolves the quick one-handed mode: a persisted LEFT/RIGHT is only honoured when a
     * parseable baseline exists AND applying it reproduces [currentOffsets]. Otherwise
     * the mode is reported as FULL.
     */
    fun resolveMode(
        isLandscape: Boolean,
        isUnfolded: Boolean,
        readString: (String) -> String?,
        currentOffsets: () -> Pair<Int, Int>
    ): OneHandedMode {
        val orientation = if (isLandscape) "landscape" else "portrait"
        val layoutBucket = if (isUnfolded) "_unfolded" else "_outer"
        val persistedRaw = readString("quick_one_handed_mode_$orientation$layoutBucket")
        val mode = when (persistedRaw?.trim()?.lowercase()) {
            "left" -> OneHandedMode.LEFT
            "right" -> OneHandedMode.RIGHT
            else -> OneHandedMode.FULL
        }
        // FULL returns before the baseline is read, so a missing or corrupt stash never changes
        // it.
        if (mode == OneHandedMode.FULL) return OneHandedMode.FULL
        // LEFT/RIGHT requires a baseline that reproduces the applied offsets.
        val baseline = parseBaseline(readString(quickOneHandedPrefKey(isLandscape, isUnfolded)))
            ?: return OneHandedMode.FULL
        val expected = computeOffsets(mode, baseline.left, baseline.right)
        // Whole-pair equality: if either current offset moved away from the stash, for example
        // through the Settings sliders, the mode reads as FULL.
        return if (currentOffsets() == expected) mode else OneHandedMode.FULL
    }

    /**
     * Reads the stored keyboard height for the variant, clamped to
     * [TuningRanges.angleRange].
     */
    @JvmStatic
    fun computeSuggestionCount(
        isLandscape: Boolean,
        isUnfolded: Boolean,
        hasStored: (String) -> Boolean,
        readStored: (String, Int) -> Int,
        variantName: String
    ): Int {
        val variant = MarginKeys.variantName(variantName, isLandscape, false)
        val basePercent = KeyboardHeightPrefs.readHeight(
            variant, isUnfolded, MarginKeys.marginSlot(variantName, isLandscape), hasStored, readStored
        )
        return basePercent.coerceIn(TuningRanges.angleRange)
    }

    /** [TuningRanges.pointerRange] scaled to percent of [displayCap]; 70..130 without a cap. */
    fun scaleRange(displayCap: Int): IntRange =
        if (displayCap <= 0) {
            // The fixed fallback also keeps a cap of zero or less out of the division.
            70..130
        } else {
            // Each bound is rounded on its own. For example, a pointer range of 100..150 with a
            // cap of 200 gives 50..75.
            Math.round(TuningRanges.pointerRange.first * 100f / displayCap)..
                Math.round(TuningRanges.pointerRange.last * 100f / displayCap)
        }
}
