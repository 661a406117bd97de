package app.lorritec.keyboard.personalization

import java.text.Normalizer
import java.util.Locale
import kotlin.math.exp
import kotlin.math.ln

/**
 * How often and how lately the user typed a word. The boost it gives grows with the count and
 * fades with time since the last use.
 */
data class UserWordUsage(
    val word: String,
    val usageCount: Int,
    val firstUsed: Long,
    val lastUsed: Long,
) {
    /** One more use at [now]; the count stops at Int.MAX_VALUE. */
    fun recordNewUsage(now: Long): UserWordUsage =
        copy(usageCount = if (usageCount == Int.MAX_VALUE) usageCount else usageCount + 1, lastUsed = maxOf(lastUsed, now))

    /** 0..1, logarithmic in the count: one use gives about 0.18, 50 uses 1. */
    val frequencyScore: Float
        get() = (ln(1.0 + usageCount) / ln(1.0 + SATURATING_COUNT)).toFloat().coerceIn(0f, 1f)

    /** 1 when just used, halving every [RECENCY_HALF_LIFE_MS]. */
    fun getRecencyScore(now: Long): Float {
        val age = (now - lastUsed).coerceAtLeast(0L)
        return exp(-ln(2.0) * age / RECENCY_HALF_LIFE_MS).toFloat()
    }

    fun getPersonalizationBoost(now: Long): Float =
        FREQUENCY_WEIGHT * frequencyScore + (1f - FREQUENCY_WEIGHT) * getRecencyScore(now)

    /** A word used rarely and not for [STALE_AFTER_MS] is dropped by maintenance. */
    fun isStale(now: Long): Boolean = usageCount < KEEP_COUNT && now - lastUsed > STALE_AFTER_MS

    companion object {
        private const val SATURATING_COUNT = 50.0
        private const val RECENCY_HALF_LIFE_MS = 14L * 86_400_000L
        private const val STALE_AFTER_MS = 90L * 86_400_000L
        private const val KEEP_COUNT = 3
        private const val FREQUENCY_WEIGHT = 0.6f

        /** The key a word is counted under: trimmed, composed, lowercased, outer punctuation removed. */
        @JvmStatic
        fun normalize(word: String): String {
            val composed = Normalizer.normalize(word.trim(), Normalizer.Form.NFC).lowercase(Locale.ROOT)
            return composed.trim { !it.isLetterOrDigit() && it != '\'' && it != '\u2019' }
                .trim('\'', '\u2019')
        }

        @JvmStatic
        fun normalizeKey(word: String): String = normalize(word)
    }
}
