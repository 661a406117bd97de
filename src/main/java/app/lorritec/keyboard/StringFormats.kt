/*
 * Pairs a locale with a set of label strings for suggestion diagnostics, and formats patterns
 * against that locale. A caller builds one Strings bundle and passes it to each format call.
 */
package app.lorritec.keyboard

import java.util.LinkedHashMap
import java.util.Locale

/**
 * Locale-bound label strings used when formatting suggestion diagnostics.
 */
internal object StringFormats {

    /**
     * The pattern is filled in with String.format under the bundle's locale, so numbers follow
     * that locale's conventions: "%.2f" with 0.5 gives "0.50" under an English locale but "0,50"
     * under a German one.
     */
    fun format(strings: Strings, pattern: String, vararg args: Any?): String =
        pattern.format(strings.locale, *args)

    /**
     * Of these fields, format reads only locale. Because originLabels is a LinkedHashMap,
     * iterating it returns entries in insertion order.
     */
    data class Strings(
        val locale: Locale,
        val originLabels: LinkedHashMap<String, String>,
        val unknown: String,
        val source: String,
        val score: String,
        val scoreComponents: String,
        val prefixMatch: String,
        val adaptation: String,
        val contextBuiltIn: String,
        val contextLearned: String,
        val contextWinnerLearned: String,
        val contextWinnerBuiltIn: String,
        val contextNoBoost: String,
        val contextBoostSetting: String,
        val personalization: String,
        val frequencyFactor: String,
        val finalScore: String,
        val personalUsage: String,
        val usageCount: UsageCountFormat,
        val frequencyScore: String,
        val recencyScore: String,
        val baseBoost: String,
        val aggression: String,
        val finalBoost: String,
        val promotedByLearnedContext: String,
        val nextWordBuiltIn: String,
        val nextWordLearned: String,
        val typedWordUndo: String,
        val autocorrectedFrom: String,
        val typoCorrectionOf: String,
    )
}
