package app.correction

import java.text.Normalizer

/** Remembers raw/target rewrite pairs and which of them are enabled, up to a fixed capacity. */
internal class PairHistory(persisted: List<PersistedPair> = emptyList()) {

    internal class RewritePair(val raw: String, val target: String) {
        override fun equals(other: Any?): Boolean = this === other || (other is RewritePair && raw == other.raw && target == other.target)
        override fun hashCode(): Int = 31 * raw.hashCode() + target.hashCode()
        override fun toString(): String = "RewritePair(raw=$raw, target=$target)"
    }

    internal class PairState(var undoCount: Int = 0, var explicitCount: Int = 0) {
        var touched = false
        /**
         * Persisted pairs start untouched, so after loading or resetCounts only undoCount 2 is
         * active.
         */
        val isActive: Boolean get() = touched || undoCount == 2
    }

    internal class PersistedPair(val raw: String, val sessionsWithUndo: Int, val explicitSelections: Int, val target: String) {
        override fun equals(other: Any?): Boolean =
            this === other ||
            other is PersistedPair &&
            raw == other.raw &&
            target == other.target &&
            sessionsWithUndo == other.sessionsWithUndo &&
            explicitSelections == other.explicitSelections
        override fun hashCode(): Int = 31 * (31 * (31 * raw.hashCode() + target.hashCode()) + sessionsWithUndo.hashCode()) + explicitSelections.hashCode()
        override fun toString(): String = "PersistedPair(raw=$raw, target=$target, sessionsWithUndo=$sessionsWithUndo, explicitSelections=$explicitSelections)"
    }

    private val capacity = 128
    private val pairs = LinkedHashMap<RewritePair, PairState>()
    private var enabledCount = 0
    init {
        // Records must fit capacity, be keyable, differ after NFC and be unique, or loading
        // throws.
        require(persisted.size <= capacity)
        for (record in persisted) {
            val key = requireNotNull(keyOf(record.raw, record.target))
            require(key.raw != key.target) // An identity pair rewrites nothing.
            require(record.sessionsWithUndo in 1..2)
            require(record.explicitSelections in 0..1)
            val state = PairState(undoCount = record.sessionsWithUndo, explicitCount = record.explicitSelections)
            require(pairs.put(key, state) == null)
            if (state.isActive) enabledCount++
        }
    }

    private var highWater: Long? = null
    private val bits = LongArray(1024) // Power of two: slots are taken by masking.
    /**
     * Flags separate an empty slot from one holding ticket 0, since bits start at 0.
     */
    private val seenFlags = BooleanArray(1024)

    /** Records [ticket]; false when it was already seen or is older than the tracked window. */
    fun addIfNew(ticket: Long): Boolean {
        val high = highWater
        // The window is the 1024 tickets ending at the high water; the MIN_VALUE check keeps high
        // - 1024 from underflowing.
        if (high == null || ticket > high) {
            highWater = ticket
        } else if (high >= Long.MIN_VALUE + bits.size && ticket <= high - bits.size) {
            // Older than the tracked window.
            return false
        }
        // Masking gives 0..1023 even for negatives: 1025 goes to slot 1, -1 to slot 1023. Window
        // tickets never share a slot.
        val slot = (ticket and (bits.size - 1L)).toInt()
        if (seenFlags[slot] && bits[slot] == ticket) return false
        bits[slot] = ticket
        seenFlags[slot] = true
        return true
    }

    /** True for an active pair, for a pair that cannot be keyed, and for an unknown pair once every slot is enabled. */
    fun needsRewrite(raw: String, target: String): Boolean {
        if (raw == target) return false
        // Empty or over-long strings cannot be keyed and always rewrite.
        val key = keyOf(raw, target) ?: return true
        // Strings differing only in normalisation form never rewrite.
        if (key.raw == key.target) return false
        val state = pairs[key]
        // An unknown pair rewrites only while every one of the 128 slots is enabled.
        return state?.isActive ?: (enabledCount == capacity)
    }

    /** Snapshot of every pair in insertion order. */
    fun toPersisted(): List<PersistedPair> =
        pairs.map { (pair, state) ->
            PersistedPair(
                pair.raw,
                state.undoCount,
                state.explicitCount,
                pair.target
            )
        }

    /** Clears the touch flags and recounts the enabled pairs. */
    fun resetCounts() {
        // Only pairs with undoCount 2 remain counted after this.
        enabledCount = 0
        for (state in pairs.values) {
            state.touched = false
            if (state.isActive) enabledCount++
        }
    }

    companion object {
        private const val MAX_TARGET_LENGTH = 48

        private fun keyOf(raw: String, target: String): RewritePair? {
            // Length is checked again after NFC, which can change it.
            if (raw.length !in 1..MAX_TARGET_LENGTH || target.length !in 1..MAX_TARGET_LENGTH) return null
            val normalizedRaw = Normalizer.normalize(raw, Normalizer.Form.NFC)
            val normalizedTarget = Normalizer.normalize(target, Normalizer.Form.NFC)
            if (normalizedRaw.length > MAX_TARGET_LENGTH || normalizedTarget.length > MAX_TARGET_LENGTH) return null
            return RewritePair(normalizedRaw, normalizedTarget)
        }
    }
}
