package app.lorritec.keyboard

/**
 * Expands shortcut spellings typed as plain ASCII letters into the Telex
 * keystrokes the composer expects:
 *
 * 1. Doubled initial before a vowel ("kk"→"kh", "pp"→"ph", ...).
 * 2. Short onset before a vowel ("f"→"ph", "j"→"gi"); a leading "w"
 *    becomes "uw".
 * 3. A "uu" pair becomes "uw".
 * 4. Final coda: an "n" is inserted before a final "g"/"h" that is
 *    followed only by Telex mark keys ("chig"→"ching").
 *
 * Words in [COMMON_WORDS], known English words and words that already
 * compose into a valid Vietnamese syllable are never changed. A rewrite is
 * only accepted when its result composes into a valid syllable, or does so
 * with a trailing "s" or "w".
 */
object TelexRomanizer {

    // Vowel letters that must follow a rewritten onset
    private val VOWELS = "aeiouy"

    // Doubled initial → consonant cluster
    val doubledInitials: Map<String, String> = mapOf(
        "cc" to "ch",
        "gg" to "gi",
        "kk" to "kh",
        "nn" to "ng",
        "qq" to "qu",
        "pp" to "ph",
        "tt" to "th",
    )

    // Single-letter onset → digraph
    val shortOnsets: Map<Char, String> = mapOf(
        'f' to "ph",
        'j' to "gi",
    )

    /**
     * Output of [expand]. [expanded] is the word to swap into the buffer
     * (equal to the original when no rule fired or validation failed).
     */
    data class ExpansionResult(
        val expanded: String,
        val changed: Boolean,
        val appliedRule: String?, // applied rules joined with '+', e.g. "doubled-initial+final-coda"
    )

    /**
     * Enabled rules. Defaults disable every rule.
     */
    data class Options(
        val enableDoubledInitials: Boolean = false,
        /** 'f'/'j' onsets before a vowel, and a leading 'w'. */
        val enableShortOnsetFjw: Boolean = false,
        /** Inserts 'n' before a final 'g'/'h' (chig → ching). */
        val enableFinalShortcutCoda: Boolean = false,
        /** A "uu" pair becomes "uw". */
        val enableDoubleUShortcut: Boolean = false,
    )

    /**
     * This equals Options(), and expand returns at once for it through data class equality.
     */
    val DEFAULT = Options(
        enableDoubledInitials = false,
        enableShortOnsetFjw = false,
        enableFinalShortcutCoda = false,
        enableDoubleUShortcut = false,
    )

    /** Types [word] key by key into a Telex composer and returns the composed result. */
    fun unAccentedCompose(word: String): ComposeResult {
        // Each call uses a new composer, so no state carries from one word to the next.
        val composer = TelexComposer(TypingMode.TELEX, ToneStyle.MODERN, { false }, true)
        for (i in 0 until word.length) {
            composer.typeLetter(word[i])
        }
        return composer.finish()
    }

    /**
     * Applies the rules enabled in [opts] to [word]. Returns [word] unchanged
     * when no rule applies or a validation gate fails.
     */
    fun expand(
        word: String, opts: Options,
    ): ExpansionResult {
        val outputWord = ExpansionResult(word, false, null)
        if (opts == DEFAULT) return outputWord

        if (word.isEmpty()) return outputWord

        // Only plain ASCII letters are transformed.
        for (c in word) if (c !in 'a'..'z' && c !in 'A'..'Z') return outputWord

        // Rules match on the lower-case copy, while the candidate keeps the typed case.
        val lower = word.lowercase()

        val rules = mutableListOf<String>()
        // The third letter must be a vowel, so "kka" becomes "kha" but "kk" alone is left as is.
        val doubledInitial = if (opts.enableDoubledInitials && lower.length > 2 && VOWELS.contains(lower[2])) {
            doubledInitials[lower.take(2)]
        } else null

        var candidate = word

        val shortOnset = if (opts.enableShortOnsetFjw && lower.length > 1 && VOWELS.contains(lower[1])) {
            shortOnsets[lower.first()]
        } else null

        // Both onsets are read from the original word. A doubled initial wins over a short onset,
        // so at most one onset rule runs.
        if (doubledInitial != null) {
            candidate = replaceOnset(candidate, prefixLen = 2, doubledInitial)
            rules.add("doubled-initial")
        } else if (shortOnset != null) {
            candidate = replaceOnset(candidate, prefixLen = 1, shortOnset)
            rules.add("short-onset")
        }

        // A leading 'w' or a "uu" pair becomes "uw".
        val standaloneW = opts.enableShortOnsetFjw && lower.startsWith('w')
        // A leading 'w' wins over "uu". The "uu" search runs on the word after any onset rewrite.
        // Example: "Wa" becomes "Uwa".
        val uIndex = if (standaloneW) {
            0
        } else if (opts.enableDoubleUShortcut) {
            candidate.indexOf("uu", ignoreCase = true)
        } else -1
        if (uIndex >= 0) {
            candidate = candidate.replaceRange(
                uIndex,
                uIndex + (if (standaloneW) 1 else 2),
                if (candidate[uIndex].isUpperCase()) "Uw" else "uw"
            )
            rules.add(if (standaloneW) "standalone-w" else "double-u")
        }

        // Final coda: last 'g'/'h', followed only by Telex mark keys.
        var lastGhIndex = -1
        if (opts.enableFinalShortcutCoda) {
            // The 'g'/'h' may not be the first letter. In "chigs" the last one is the 'g' at index
            // 3, followed only by 's'.
            val index = candidate.indexOfLast { "gh".contains(it.lowercaseChar()) }
            if (index > 0 && candidate.substring(index + 1).all { "aeowsfrxjz".contains(it.lowercaseChar()) }) {
                lastGhIndex = index
            }
        }

        // && binds tighter than ||, so this returns when nothing can fire or when the word is
        // common.
        if (rules.isEmpty() && lastGhIndex < 0 || COMMON_WORDS.contains(lower)) return outputWord

        // English words and words that already compose stay as typed.
        if (TelexComposer.EnglishWordCheck.isKnownEnglish(word) || unAccentedCompose(word).validVietnameseSyllable) {
            return outputWord
        }

        var compose = unAccentedCompose(candidate)
        // The 'n' is tried only when the rewritten candidate fails to compose on its own.
        if (lastGhIndex >= 0 && !compose.validVietnameseSyllable) {
            // Upper-case 'N' only when the whole word is upper-case.
            val n = if (candidate[lastGhIndex].isUpperCase() && word.all { it.isUpperCase() }) "N" else "n"
            // This inserts without removing anything, so "chig" becomes "ching".
            val withN = candidate.replaceRange(lastGhIndex, lastGhIndex, n)
            val withNCompose = unAccentedCompose(withN)
            if (withNCompose.validVietnameseSyllable) {
                rules.add("final-coda")
                candidate = withN
                compose = withNCompose
            }
        }

        // Empty rules here mean only the coda was possible and it failed. A candidate passes if it
        // composes as is or with a trailing "s" or "w".
        if (rules.isEmpty() ||
            !compose.validVietnameseSyllable &&
            !unAccentedCompose(candidate + "s").validVietnameseSyllable &&
            !unAccentedCompose(candidate + "w").validVietnameseSyllable
        ) {
            return outputWord
        }
        // After a "uw" rewrite the composer's display is returned; otherwise the rewritten
        // keystrokes are.
        val expanded = if (uIndex >= 0) compose.display else candidate
        return ExpansionResult(expanded, true, rules.joinToString("+"))
    }


    /**
     * Replace the onset (first `prefixLen` chars) with `cluster`,
     * preserving the original case.
     */
    private fun replaceOnset(word: String, prefixLen: Int, cluster: String): String {
         var cluster = cluster
        // "KKA" becomes "KHA" and "Kka" becomes "Kha". Other case mixes use the cluster as given.
        if (word.all { it.isUpperCase() }) {
            // ALL CAPS → cluster all uppercase
            cluster = cluster.uppercase()
        } else if (word.first().isUpperCase() && cluster.length > 0) {
            // Capitalized → cluster[0] uppercase
            cluster = cluster[0].uppercaseChar() + cluster.substring(1)
        }
        return cluster + word.substring(prefixLen)
    }

    /**
     * English words that are never expanded.
     */
    val COMMON_WORDS: Set<String> = setOf("coffee", "good", "book", "happy", "keep", "better", "sunny",
        "cool", "app", "off", "for", "from", "file", "fast", "just", "java", "json", "job", "work",
        "with", "wow", "well", "vacuum", "continuum", "pizza", "google", "whatsapp", "twitter", "reddit",
        "fag", "fags", "fan", "fans", "far", "fat", "fats", "fax", "fin", "fins",
        "fir", "fit", "fits", "fog", "fogs", "fun", "fur", "jam", "jams",
        "jar", "jars", "jaw", "jaws", "jay", "jays", "jet", "jets",
        "jog", "jogs", "jug", "jugs", "jut", "juts",
        "ash", "bag", "bags", "bah", "bog", "bogs", "bug", "bugs",
        "cog", "cogs", "dog", "dogs", "dug", "gag", "gags", "hah", "hog", "hogs",
        "hug", "hugs", "lag", "lags", "log", "logs", "lug", "lugs", "mag",
        "mug", "mugs", "nag", "nags", "pug", "pugs", "rag", "rags",
        "rug", "rugs", "sag", "sags", "tag", "tags", "tug", "tugs", "wig", "wigs",
        "queue", "www")

}
