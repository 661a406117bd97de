package app.detect

import app.lorritec.keyboard.DepthSortedSetHolder
import app.lorritec.keyboard.Dictionary
import java.text.Normalizer

/**
 * Proposes the other-language reading of a committed word: an English twin for an accented
 * word, a Vietnamese twin for an accentless one, using dictionary lookups only.
 */
object FlipResolver {

    /** For each QWERTY letter, its neighbour keys with their distances, nearest first. */
    @Suppress("UNCHECKED_CAST")
    val BUDDIES = KeyboardNeighbors.NEIGHBORS as Map<Char, List<Pair<Char, Double>>>

    /** The plain letters a slip may replace or bring in. */
    val BUDDY_RING = ('a'..'z').toSet()

    /** The Telex tone keys a neighbour key may have been typed for. */
    val SLIP_TARGETS = setOf('s', 'f', 'r', 'x', 'j')

    /** The letters a key slip may have hit instead of their neighbour. */
    val SUCCESS_CODES = BUDDY_RING

    /** The Telex operator keys (tones, doubled vowels, w and dd) that raw keystrokes may hold for a neighbour. */
    val X1_VOWELS = setOf('s', 'f', 'r', 'x', 'j', 'w', 'a', 'e', 'o', 'd')

    /**
     * A candidate word with the distance of the substitution that produced it. Lower distances
     * win.
     */
    data class Slip(@JvmField val word: String, @JvmField val distance: Double)

    /** First accented dictionary variant of [bare] that folds back to [bare] itself. */
    fun findAccentVariant(bare: String, dict: DepthSortedSetHolder): String? {
        /**
         * Dictionary order decides which variant wins when several fold to [bare]. Each variant is
         * lowercased before comparing.
         */
        return (dict.store as Dictionary).orderedPreferences(bare)
            .asSequence()
            .map { it.lowercase() }
            .firstOrNull {
                it != bare &&
                    needsFolding(it) &&
                    foldAccents(it) == bare &&
                    dict.isDisplayable(it)
            }
    }

    /** Lowercases [word] and strips its combining marks, turning 'đ' into 'd'. */
    fun foldAccents(word: String): String {
        // NFD splits an accented letter into a base letter plus combining marks, so "ệ" becomes
        // "e" followed by two marks.
        val decomposed = Normalizer.normalize(word.lowercase(), Normalizer.Form.NFD)
        val builder = StringBuilder(decomposed.length)
        for (ch in decomposed) {
            when {
                Character.getType(ch) == Character.NON_SPACING_MARK.toInt() -> Unit
                // 'đ' has no decomposition, so NFD leaves it whole and it needs its own mapping;
                // "đường" folds to "duong".
                ch == 'đ' -> builder.append('d')
                else -> builder.append(ch)
            }
        }
        // Recomposes what remains so the result compares equal to NFC dictionary text.
        return Normalizer.normalize(builder, Normalizer.Form.NFC)
    }

    /** True when [word] carries accents, i.e. folding changes its lowercase form. */
    fun needsFolding(word: String): Boolean {
        // Compared against the lowercase form, so capital letters alone never count as accents.
        return foldAccents(word) != word.lowercase()
    }

    /**
     * Only letters, 2 to 24 of them, not all capitals, no capital after the first letter,
     * and a leading capital only at the start of a sentence.
     */
    fun isPlausibleWord(word: String, sentenceInitial: Boolean): Boolean {
        if (word.isEmpty()) return false
        var letters = 0
        var uppercase = 0
        var innerCapital = false
        var leadingCapital = false
        var offset = 0
        while (offset < word.length) {
            // Walks by code point, so a letter outside the BMP counts once toward the 2 to 24
            // limit.
            val codePoint = word.codePointAt(offset)
            if (!Character.isLetter(codePoint)) return false
            if (Character.isUpperCase(codePoint)) {
                uppercase++
                if (letters == 0) leadingCapital = true else innerCapital = true
            }
            letters++
            offset += Character.charCount(codePoint)
        }
        if (letters < 2 || letters > 24) return false
        // All-capital words such as "OK" are rejected, while a single leading capital passes.
        if (uppercase == letters) return false
        if (innerCapital) return false
        return !leadingCapital || sentenceInitial
    }

    /** Vietnamese twin reached by one substitution whose dictionary form is accented. */
    fun findSlipTwin(bare: String, dict: DepthSortedSetHolder): FlipTwin? {
        // Only characters in BUDDY_RING may be replaced, and only by characters in SLIP_TARGETS. A
        // result survives only if its style form is accented, displayable and differs from [bare].
        val slips = generateSubstitutions(
            bare,
            BUDDY_RING::contains,
            SLIP_TARGETS::contains,
        )
            .mapNotNull { (word, distance) ->
                dict.styleText(word)
                    ?.lowercase()
                    ?.takeIf { it != bare && needsFolding(it) && dict.isDisplayable(it) }
                    ?.let { Slip(it, distance) }
            }
        // Closest distance wins, then the variant listed earlier in the dictionary, then
        // alphabetical order. This makes the pick independent of generation order.
        return slips
            .minWithOrNull(
                DistanceComparator(compareBy<Slip> { it.distance }, dict)
                    .thenBy { it.word },
            )
            ?.word
            ?.let { FlipTwin(it, LabelSet.TO_VIETNAMESE, FlipReason.OPERATOR_SLIP) }
    }

    /** Every single-character substitution of [word] allowed by both filters, with its distance. */
    fun generateSubstitutions(
        word: String,
        origin: (Char) -> Boolean,
        target: (Char) -> Boolean,
    ): ArrayList<Slip> {
        val proposals = ArrayList<Slip>()
        // Indices are UTF-16 units, so each slip replaces one char. Several confusions for one
        // char give several slips.
        for (i in word.indices) {
            val wrong = word[i]
            if (!origin(wrong)) continue
            // Characters with no entry in BUDDIES yield no substitutions.
            val commonConfusions = BUDDIES[wrong] ?: emptyList()
            for ((right, distance) in commonConfusions) {
                if (!target(right)) continue
                proposals.add(
                    Slip(
                        word.substring(0, i) + right + word.substring(i + 1),
                        distance,
                    ),
                )
            }
        }
        return proposals
    }

    fun resolveFlip(input: FlipInput, activeDict: DepthSortedSetHolder): FlipTwin? {
        // Trimmed and NFC-normalized so that decomposed input folds and compares like dictionary
        // text.
        val bare = Normalizer.normalize(input.committed.trim(), Normalizer.Form.NFC)
        if (!isPlausibleWord(bare, input.sentenceInitial)) return null

        val lower = bare.lowercase()
        // Raw keystrokes are used only when they are plain ASCII lowercase letters.
        val lookupOrigin = input.rawStrokes?.trim()?.lowercase()?.takeIf { strokes ->
            strokes.isNotEmpty() && strokes.all { it in 'a'..'z' }
        }

        val candidate: FlipTwin? = when {
            // Accented word: look for its English reading.
            needsFolding(lower) -> when {
                // If the raw keystrokes differ from the committed word and are an allowed word,
                // they are proposed as the English twin.
                lookupOrigin != null &&
                        lookupOrigin != lower && activeDict.isAllowed(lookupOrigin) ->
                    FlipTwin(lookupOrigin, LabelSet.TO_ENGLISH, FlipReason.OPERATOR_COLLISION)

                else -> {
                    // Keystroke slips are tried only when the accented word is not displayable.
                    // Ties on distance go to the more frequent word, then to alphabetical order.
                    val slip = if (lookupOrigin != null && !activeDict.isDisplayable(lower)) {
                        generateSubstitutions(
                            lookupOrigin,
                            X1_VOWELS::contains,
                            BUDDY_RING::contains,
                        )
                            .mapNotNull { fach ->
                                fach.takeIf { (word, _) -> activeDict.isAllowed(word) }
                            }
                            .minWithOrNull(
                                compareBy<Slip> { it.distance }
                                    .thenByDescending { activeDict.getFrequency(it.word) }
                                    .thenBy { it.word },
                            )
                    } else {
                        null
                    }

                    if (slip != null) {
                        FlipTwin(slip.word, LabelSet.TO_ENGLISH, FlipReason.OPERATOR_SLIP)
                    } else {
                        val folded = foldAccents(lower)
                        when {
                            activeDict.isAllowed(folded) ->
                                FlipTwin(folded, LabelSet.TO_ENGLISH, FlipReason.ACCENT_FOLD)

                            // Folded words shorter than 3 chars skip the key-slip search.
                            folded.length < 3 -> null

                            else -> {
                                val keySlip = generateSubstitutions(
                                    folded,
                                    SUCCESS_CODES::contains,
                                    BUDDY_RING::contains,
                                )
                                    .mapNotNull { fach ->
                                        fach.takeIf { activeDict.isAllowed(it.word) }
                                    }
                                    .minWithOrNull(
                                        compareBy<Slip> { it.distance }
                                            .thenByDescending { activeDict.getFrequency(it.word) }
                                            .thenBy { it.word },
                                    )
                                keySlip?.word?.let { FlipTwin(it, LabelSet.TO_ENGLISH, FlipReason.KEY_SLIP) }
                            }
                        }
                    }
                }
            }

            // Accentless word: look for its Vietnamese reading.
            else -> {
                val standard = activeDict.styleText(lower)?.lowercase()
                when {
                    // The dictionary's styled form counts only when it is accented, displayable
                    // and not the word itself.
                    standard != null && standard != lower && needsFolding(standard) && activeDict.isDisplayable(
                        standard
                    ) ->
                        FlipTwin(standard, LabelSet.TO_VIETNAMESE, FlipReason.OPERATOR_COLLISION)

                    else -> {
                        val accentVariant = findAccentVariant(lower, activeDict)
                        when {
                            accentVariant != null ->
                                FlipTwin(accentVariant, LabelSet.TO_VIETNAMESE, FlipReason.ACCENT_VARIANT)

                            else -> {
                                // The order depends on whether the word is known. Unknown words
                                // try the slip twin, then the key slip. Known words try the key
                                // slip first and use the slip twin only as a last resort.
                                val known = activeDict.isAllowed(lower)
                                // Unknown words try the slip twin first; known ones only after the key slip.
                                (if (known) null else findSlipTwin(lower, activeDict))
                                    ?: (
                                        if (lower.length >= 3) {
                                            // Each substitution must have an accented dictionary
                                            // variant. Substitutions without one are dropped.
                                            generateSubstitutions(
                                                lower,
                                                SUCCESS_CODES::contains,
                                                BUDDY_RING::contains,
                                            )
                                                .mapNotNull fach@{ (word, distance) ->
                                                    val target =
                                                        findAccentVariant(word, activeDict) ?: return@fach null
                                                    Slip(
                                                        target,
                                                        distance,
                                                    )
                                                }
                                                .minWithOrNull(
                                                    DistanceComparator(compareBy<Slip> { it.distance }, activeDict)
                                                        .thenBy { it.word },
                                                )
                                                ?.word
                                                ?.let { FlipTwin(it, LabelSet.TO_VIETNAMESE, FlipReason.KEY_SLIP) }
                                        } else {
                                            null
                                        }
                                        )
                                    ?: if (known) findSlipTwin(lower, activeDict) else null
                            }
                        }
                    }
                }
            }
        }

        // Keep the committed word's leading capital.
        val result = candidate?.takeIf { it.word != lower } ?: return null
        // [bare] is never empty here, since isPlausibleWord rejects empty input. Only the first
        // char is uppercased, so "Viet" with the twin "việt" gives "Việt".
        val finalWord = if (bare.first().isUpperCase() && result.word.isNotEmpty()) {
            result.word.substring(0, 1).uppercase() + result.word.substring(1)
        } else result.word

        return result.copy(word = finalWord)
    }
}
