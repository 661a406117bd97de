package app.lorritec.keyboard

import java.text.Normalizer
import java.util.Locale

/**
 * Table of Vietnamese text abbreviations and their full words.
 */
object AbbreviationExpander {
    /**
     * Abbreviations that always expand. Keys lowercase; values composed (NFC).
     */
    private val abbreviations: Map<String, String> = mapOf(
        "ko" to "không",
        "hok" to "không",
        "dc" to "được",
        "đc" to "được",
        "mn" to "mọi người",
        "ntn" to "như thế nào",
        "trc" to "trước",
        "cx" to "cũng",
        "hnay" to "hôm nay",
        "nhìu" to "nhiều",
        "bt" to "bình thường",
    )

    /**
     * Abbreviations that only expand when the caller allows them.
     */
    private val optionalAbbreviations: Map<String, String> = mapOf(
        "k" to "không",
        "vs" to "với",
        "đk" to "đăng ký",
    )

    /**
     * Returns the expansion of [rawToken], or null when it has none.
     *
     * Tokens of two or more characters written entirely in capitals are never
     * expanded. [allowCollision] also enables [optionalAbbreviations].
     */
    @JvmStatic
    fun expandAbbreviation(
        rawToken: String,
        allowCollision: Boolean,
    ): String? {
        // Compose non-ASCII input to NFC so it matches the keys.
        val token = if (rawToken.any { it.code >= 128 }) {
            // Precomposed and decomposed forms of the same word differ as strings; NFC makes both
            // match the keys.
            Normalizer.normalize(rawToken, Normalizer.Form.NFC)
        } else {
            rawToken
        }
        if (token.isEmpty()) return null
        // "KO" is left alone, but a single capital such as "K" falls through and is lowercased.
        if (token.length >= 2 && token.all { it.isUpperCase() }) return null
        val key = token.lowercase(Locale.ROOT)
        // Fixed entries win over optional ones. The result is always lowercase, so "Ko" gives
        // "không".
        return abbreviations[key] ?: if (allowCollision) optionalAbbreviations[key] else null
    }

    /** The same as [expandAbbreviation], under the name the decoder calls. */
    @JvmStatic
    fun expand(rawToken: String, allowCollision: Boolean): String? = expandAbbreviation(rawToken, allowCollision)
}
