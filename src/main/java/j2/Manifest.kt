package j2

import app.lorritec.keyboard.MarginKeys
import app.lorritec.keyboard.TuningRanges

/** What a settings import knows of each preference key: which it skips, and the ranges it checks. */
object Manifest {
    /** Keys the app keeps for itself (bookkeeping of migrations, decay and last use). */
    private val internalKeys = setOf("version", "margin_prefs_version", "last_decay", "last_reset", "voice_ime_last_used",
        "legacy_custom_freq_offer_dismissed")

    fun isInternal(key: String) = key in internalKeys || key.startsWith("word_selections_")

    /** An old margin key that is still in the file next to its replacement: nothing reads it any more. */
    fun isDeprecated(key: String) = MarginKeys.supersededPairs.any { it.first == key }

    fun isDictionaryKey(key: String) =
        key.startsWith("custom_words_") || key.startsWith("disabled_words_") || key.startsWith("swipe_priority_")

    fun isFloatKey(key: String) = ErrorDialogs.defaults[key] is PrefValue.FloatPref

    val declaredRanges: Map<String, IntRange> by lazy {
        mapOf(
            "clipboard_history_limit" to TuningRanges.CLIPBOARD_HISTORY_LIMIT,
            "clipboard_max_item_size_kb" to TuningRanges.CLIPBOARD_MAX_ITEM_SIZE_KB,
            "finger_occlusion_offset" to TuningRanges.fingerOcclusionRange,
        ) + MarginKeys.sideKeys.associateWith { TuningRanges.widthMarginRange } +
            MarginKeys.bottomKeys.associateWith { TuningRanges.heightMarginRange }
    }

    /** Why [value] can't be taken for [key]; null when it can. */
    fun validationError(key: String, value: PrefValue): String? {
        val range = declaredRanges[key] ?: return null
        val number = when (value) {
            is PrefValue.IntPref -> value.value
            is PrefValue.StringPref -> value.value.trim().toIntOrNull() ?: return "not a number"
            else -> return null
        }
        return if (number in range) null else "out of range ${range.first}..${range.last}"
    }

    fun typeName(value: PrefValue): String = when (value) {
        is PrefValue.StringPref -> "String"
        is PrefValue.IntPref -> "Int"
        is PrefValue.FloatPref -> "Float"
        is PrefValue.BoolPref -> "Boolean"
        is PrefValue.JsonPref -> "JSON"
        PrefValue.AbsentPref -> "absent"
    }
}
