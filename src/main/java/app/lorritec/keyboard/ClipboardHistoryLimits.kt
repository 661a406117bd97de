/*
 * Builds the clipboard history limits from SharedPreferences as an immutable value. The entry
 * count and the per-item size are clamped to their tuning ranges. The limit type and the total
 * size are passed through unchanged. normalizeStoredValues can rewrite string-typed numeric limits
 * as ints ahead of an int read.
 */
package app.lorritec.keyboard

import android.content.SharedPreferences

data class ClipboardHistoryLimits(
    val limitType: String,
    val maxEntries: Int,
    val totalSizeMb: Int,
    val maxItemSizeKb: Int
) {
    companion object {
        /**
         * Only the three numeric keys are listed, so clipboard_limit_type is never touched by
         * normalization.
         */
        val LIMIT_KEYS = listOf(
            "clipboard_history_limit",
            "clipboard_size_limit_mb",
            "clipboard_max_item_size_kb"
        )

        fun load(prefs: SharedPreferences): ClipboardHistoryLimits
        {
            // A value outside its range is clamped to the nearer end, so one above the upper bound
            // becomes the upper bound; totalSizeMb gets no clamping.
            return ClipboardHistoryLimits(
                limitType = Config.safeGetString(prefs, "clipboard_limit_type", "count"),
                maxEntries = Config.safeGetInt(prefs, "clipboard_history_limit", 0).coerceIn(
                    TuningRanges.CLIPBOARD_HISTORY_LIMIT.first,
                    TuningRanges.CLIPBOARD_HISTORY_LIMIT.last
                ),
                totalSizeMb = Config.safeGetInt(prefs, "clipboard_size_limit_mb", 5),
                maxItemSizeKb = Config.safeGetInt(prefs, "clipboard_max_item_size_kb", 512).coerceIn(
                    TuningRanges.CLIPBOARD_MAX_ITEM_SIZE_KB.first,
                    TuningRanges.CLIPBOARD_MAX_ITEM_SIZE_KB.last
                )
            )
        }

        // Rewrites limit values stored as strings as ints; values that don't parse are removed.
        fun normalizeStoredValues(prefs: SharedPreferences)
        {
            val all = prefs.all
            // Collects only keys whose stored value is a String; int values and absent keys are
            // left as they are.
            val stringValues = LIMIT_KEYS.mapNotNull { key ->
                (all[key] as? String)?.let { key to it }
            }
            // With nothing string-typed there is no edit and no commit.
            if (stringValues.isEmpty()) return
            val editor = prefs.edit()
            for ((key, value) in stringValues) {
                // Surrounding spaces are tolerated: " 20 " is stored as the int 20, while "abc"
                // causes the key to be removed.
                val normalized = value.trim().toIntOrNull()
                if (normalized != null) {
                    editor.putInt(key, normalized)
                } else {
                    editor.remove(key)
                }
            }
            // commit writes synchronously, and its boolean result is ignored here.
            editor.commit()
            val normalizedKeys = stringValues.map { it.first }
        }
    }
}
