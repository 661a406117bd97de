package app.lorritec.settings

import java.text.Normalizer
import java.util.Locale

/** Text normalisation and alias expansion for settings search. */
object SearchAliases {
    /**
     * Nonspacing marks, which NFD splits off accented letters: "Chào" becomes "chao".
     */
    val diacriticPattern = Regex("\\p{Mn}+")

    val whitespacePattern = Regex("\\s+")

    /** Ids placed ahead of a setting's own keys. */
    val primaryAliases: Map<String, List<String>> = mapOf(
        "multilang_alternate_primary_title" to listOf("multilang_primary_title"),
    )

    /** Parent ids appended after a setting's own keys. */
    val multiLangAliases: Map<String, List<String>> = buildMap {
        put("multilang_swiss_spelling_title", listOf("multilang_primary_title", "multilang_enable_title"))
        put("input_personalization_max_words_title", listOf("input_enable_predictions_title"))
        put("gesture_vertical_speed_title", listOf("gesture_selection_delete_mode_title"))
        // put overwrites, so an id in both lists keeps the ranking aliases added below.
        DisabledWordPredicate.autocorrectDependentIds.forEach { put(it, listOf("autocorrect_enable_title")) }
        DisabledWordPredicate.rankingDependentIds.forEach {
            put(it, listOf("autocorrect_ranking_title", "autocorrect_enable_title"))
        }
    }

    /** Per-setting key substitutions applied before the alias lists are added. */
    val keyRenames: Map<String, Map<String, String>> = buildMap {
        // One map shared by both distance settings.
        val shortSwipes = mapOf("gesture_short_swipes_only_title" to "gesture_enable_short_title")
        put("gesture_min_distance_title", shortSwipes)
        put("gesture_max_distance_title", shortSwipes)
    }

    val sectionOverrides: Map<String, String> = mapOf(
        "input_backspace_undo_swipe_title" to "swipe_typing",
    )

    /**
     * Null when the setting has no section override.
     */
    fun sectionOverride(key: String): String? = sectionOverrides[key]

    /**
     * Lowercases and strips combining marks and zero-width (non-)joiners, and maps Arabic
     * yeh/alef maksura/kaf to their Persian forms.
     */
    fun normalize(text: String): String {
        // Decomposition comes first so the marks exist as separate chars to strip.
        val decomposed = Normalizer.normalize(text, Normalizer.Form.NFD)
        val folded = diacriticPattern.replace(decomposed, "").lowercase(Locale.ROOT)
        return folded
            .replace("\u200c", "")
            .replace("\u200d", "")
            .replace('\u064a', '\u06cc')
            .replace('\u0649', '\u06cc')
            .replace('\u0643', '\u06a9')
            .trim()
    }

    /** Primary aliases, then [keys] with renames applied, then parent aliases, without duplicates. */
    fun expandAliases(key: String, keys: List<String>): List<String> {
        val renames = keyRenames[key]
        // Renames apply only to [keys], never to the alias lists.
        val renamed = if (renames != null) keys.map { renames[it] ?: it } else keys
        val withPrimary = (primaryAliases[key] ?: emptyList()) + renamed
        // distinct keeps first occurrences, so primary aliases stay first: key
        // "multilang_alternate_primary_title" with keys [k] gives ["multilang_primary_title", k].
        return (withPrimary + (multiLangAliases[key] ?: emptyList())).distinct()
    }
}
