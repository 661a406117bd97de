package app.lorritec.keyboard.theme

import app.lorritec.keyboard.DictionaryAction
import app.lorritec.keyboard.TextQuoter

/**
 * Pure word-bar arrangement model with no android.* dependency, so the placement,
 * typed-as detection and compact choice are all unit-testable.
 */
object LookBarArrangement {

    const val COMPACT_MAX_FILLED = 1
    const val SIDE_ALPHA = 0.58f
    const val SLOT_MIN_TEXT_SP = 11
    const val SLOT_PADDING_DP = 11

    /** How each top-bar slot paints, kept out of rendering so it is unit-testable without a Canvas. */
    fun paint(bar: LookBar, isCentre: Boolean, commits: Boolean): SlotPaint = when (bar.emphasis) {
        // Emphasise the single commit target and leave ordinary alternatives quiet.
        BarEmphasis.COMMIT -> if (commits) SlotPaint(SlotInk.HIGHLIGHT, true) else SlotPaint(SlotInk.TEXT, false)
        // Only the centre slot paints as text; the rest recede as side slots.
        BarEmphasis.CENTRE -> if (isCentre) SlotPaint(SlotInk.TEXT, false) else SlotPaint(SlotInk.SIDE, false)
    }

    /** The commit index, or null when [suppressed]. */
    fun commitIndex(acceptIndex: Int?, suppressed: Boolean): Int? = if (suppressed) null else acceptIndex

    /** [text] blended at [SIDE_ALPHA] over [background], fully opaque. */
    fun sideColor(text: Int, background: Int): Int {
        fun mix(shift: Int): Int {
            val bg = background ushr shift and 0xFF
            val fg = text ushr shift and 0xFF
            // Each channel is blended and rounded. For example, text 255 over background 0 gives
            // 255 × 0.58 + 0.5 = 148.4, which becomes 148.
            return (((fg - bg) * SIDE_ALPHA) + bg + 0.5f).toInt().coerceIn(0, 255)
        }
        // The alpha byte is forced to 0xFF, so any alpha in the inputs is ignored.
        return (mix(16) shl 16) or (0xFF shl 24) or (mix(8) shl 8) or mix(0)
    }

    fun slotText(action: DictionaryAction, typedRest: Boolean, left: String, right: String): String {
        val raw = when (action) {
            is DictionaryAction.ExactAdd -> action.word
            is DictionaryAction.Word -> action.text
            else -> action.encode()
        }
        return if (typedRest) quote(raw, left, right) else raw
    }

    fun separatorBetween(a: BarSlot, b: BarSlot): Boolean = a.entry != null && b.entry != null

    /**
     * Lays the entries onto the bar's slots: the best entry first, then the first other entry
     * that matches what was typed, then every remaining entry in order. The order is placed
     * along [positions], so with [LookBar.centreBest] the best entry sits in the centre.
     * Returns null when there is no bar, no entries, or any entry is a prompt.
     */
    fun arrange(entries: List<DictionaryAction>, bestIndex: Int?, typedText: String?, bar: LookBar?): List<BarSlot>? {
        fun isTyped(action: DictionaryAction): Boolean =
            action is DictionaryAction.ExactAdd ||
                action is DictionaryAction.Word && typedText != null && action.text == typedText

        if (bar == null || entries.isEmpty()) return null
        // An Add/Prefer prompt is never crammed into the bar.
        if (entries.any { isPrompt(it) }) return null

        val requestedBest = bestIndex?.takeIf { it in entries.indices && entries[it] is DictionaryAction.Word }
        // A typed match is only promoted to best when the caller gave no best index at all. An
        // invalid best index still falls through to the first PlainWord.
        val typedIndex = if (bestIndex == null && typedText != null) {
            entries.indexOfFirst { isTyped(it) }.takeIf { it >= 0 }
        } else {
            null
        }
        // Fallback chain: a valid PlainWord best, then the typed match, then the first PlainWord,
        // then index 0.
        val bestSlot = requestedBest
            ?: typedIndex
            ?: entries.indexOfFirst { it is DictionaryAction.Word }.takeIf { it >= 0 }
            ?: 0
        val typedRest = entries.indices.firstOrNull { it != bestSlot && isTyped(entries[it]) }

        val order = ArrayList<Int>(entries.size)
        order.add(bestSlot)
        if (typedRest != null) order.add(typedRest)
        for (index in 0 until entries.size) {
            if (index != bestSlot && index != typedRest) order.add(index)
        }

        val slotEntryMap = arrayOfNulls<BarSlot>(bar.slots)
        positions(bar).forEachIndexed { slot, geometricPosition ->
            val entryIndex = order.getOrNull(slot)
            // The best slot is also marked as typed when it was chosen because it matched what was
            // typed.
            val isTypedSlot = entryIndex != null &&
                (entryIndex == typedRest || entryIndex == typedIndex && entryIndex == bestSlot)
            // Placement index 0 always holds the best entry. Entries beyond bar.slots are dropped.
            slotEntryMap[geometricPosition] = BarSlot(entryIndex, bar.quoteTyped && isTypedSlot, slot == 0)
        }
        // Positions with no entry become empty slots, so the list length always equals bar.slots.
        return List(bar.slots) { slotEntryMap[it] ?: BarSlot(null) }
    }

    /** Keeps only the filled slots when just a few of them, but not all, are filled. */
    fun compact(slots: List<BarSlot>): List<BarSlot> {
        val filled = slots.count { it.entry != null }
        // Empty bars and fully filled bars are returned unchanged.
        if (filled != 0 && filled <= COMPACT_MAX_FILLED && filled != slots.size) {
            return slots.filter { it.entry != null }
        }
        return slots
    }

    /**
     * The when has no else, so every new DictionaryAction subtype must be classified here before
     * it compiles.
     */
    private fun isPrompt(action: DictionaryAction): Boolean = when (action) {
        is DictionaryAction.AddToDictionary,
        is DictionaryAction.PreferSwipeWord,
        is DictionaryAction.DeclineSwipePreference -> true
        is DictionaryAction.ExactAdd -> false
        is DictionaryAction.Word -> false
    }

    fun quote(text: String, prefix: String, suffix: String): String =
        TextQuoter.quote(prefix, text, suffix)

    /** The slot positions in placement order: left to right, or centre-out when [LookBar.centreBest]. */
    fun positions(bar: LookBar): List<Int> {
        if (!bar.centreBest) {
            return (0 until bar.slots).toList()
        }
        // For 5 slots, half is 2 and the order is [2, 1, 3, 0, 4]. For 4 slots, half is 1, so the
        // centre leans left and the order is [1, 0, 2, 3].
        val half = (bar.slots - 1) / 2
        var depth = 1
        val order = ArrayList<Int>(bar.slots)
        order.add(half)
        // Alternate one step left, then one step right, moving outward from the centre.
        while (order.size < bar.slots) {
            val leftward = half - depth
            if (leftward >= 0) order.add(leftward)
            val rightward = half + depth
            // Checking the size again stops an odd slot count from adding one position too many
            // after the leftward step.
            if (rightward < bar.slots && order.size < bar.slots) order.add(rightward)
            depth += 1
        }
        return order
    }
}
