/*
 * Suggests corrections for Vietnamese words typed with missing or wrong diacritics, and classifies
 * each token of a text. tokenize or tokenizeWithMappings splits the SpanIndex text into
 * InputTokens, keeping spans whole and attaching a provenance to each token. buildResult then
 * walks those tokens and classifies each one. It gathers candidates through addCandidate from a
 * confusion graph, the lexicon's diacritic-free search, fixed syllable pairs, a Telex reading and
 * keyboard typos, and packs the results into a TokenSlate. The tables built in the init blocks are
 * filled once when the object is created and are then only read by every call.
 */
package app.vietnamese

import app.brain.TokenIdFunction
import app.emphasis.TokenKind
import app.text.isGraphemeBoundary
import java.text.Normalizer
import java.util.Locale
import java.util.TreeSet

/**
 * Vietnamese token classification and correction candidates.
 */
object VietnameseSuggestor {

    /** Flags checked in this order when picking candidates; each flag gets its first matching candidate. */
    val toneFlags = intArrayOf(4, 8, 64, 2, 16, 32, 128)

    /** Confusable syllable pairs with the flag each pairing carries. */
    val similarSyllables: HashMap<String, MutableList<Pair<String, Int>>>

    /**
     * Records the pair in both directions, so a lookup by either syllable finds the other; calling
     * it twice for the same pair appends a second entry rather than replacing the first.
     */
    fun addSimilarPair(map: HashMap<String, MutableList<Pair<String, Int>>>, syllableA: String, syllableB: String, flag: Int) {
        map.getOrPut(syllableA) { ArrayList() }.add(syllableB to flag)
        map.getOrPut(syllableB) { ArrayList() }.add(syllableA to flag)
    }

    /**
     * Object properties and init blocks run in source order, so this block must come after the
     * declaration of similarSyllables. Because "bán" takes part in two pairs, its list holds both
     * "ban" with flag 64 and "bàn" with flag 2.
     */
    init {
        similarSyllables = HashMap()
        addSimilarPair(similarSyllables, "so", "số", 64)
        addSimilarPair(similarSyllables, "ban", "bán", 64)
        addSimilarPair(similarSyllables, "to", "tô", 64)
        addSimilarPair(similarSyllables, "dành", "giành", 8)
        addSimilarPair(similarSyllables, "bàn", "bán", 2)
        addSimilarPair(similarSyllables, "cơ", "có", 16)
    }

    /** QWERTY keyboard row strings for adjacency computation. */
    val keyboardRows = arrayOf("qwertyuiop", "asdfghjkl", "zxcvbnm")

    /** For each key, the keys that list it among their first 3 neighbours. */
    val nearbyKeys: LinkedHashMap<Char, String>

    /**
     * Neighbours come from the 3x3 block of row and column positions around each key, using plain
     * column indices with no row stagger. TreeSet sorts them into character order and only the
     * first three are kept. For 'a' (row 1, column 0) the block gives q, w, s, z, x, sorted q, s,
     * w, x, z, so adjacency['a'] is q, s, w. The map is then inverted, so nearbyKeys['q'] contains
     * 'a'.
     */
    init {
        val adjacency = HashMap<Char, MutableList<Char>>()
        for (r in keyboardRows.indices) {
            val row = keyboardRows[r]
            for (c in row.indices) {
                val key = row[c]
                val neighbors = TreeSet<Char>()
                for (dr in maxOf(0, r - 1)..minOf(keyboardRows.size - 1, r + 1)) {
                    // The column range is clamped per row because the three rows have different
                    // lengths.
                    for (dc in maxOf(0, c - 1)..minOf(keyboardRows[dr].length - 1, c + 1)) {
                        if (keyboardRows[dr][dc] != key) neighbors.add(keyboardRows[dr][dc])
                    }
                }
                adjacency[key] = neighbors.take(3).toMutableList()
            }
        }
        val reverseMap = HashMap<Char, StringBuilder>()
        for ((key, adj) in adjacency) {
            for (c in adj) {
                reverseMap.getOrPut(c) { StringBuilder() }.append(key)
            }
        }
        nearbyKeys = LinkedHashMap(reverseMap.size)
        reverseMap.forEach { (k, v) -> nearbyKeys[k] = v.toString() }
    }

    /** Groups of interchangeable initial consonants. */
    val consonantGroups: List<List<String>>

    init {
        // Any member of a group can replace any other at the start of a candidate word;
        // addCandidate sets flag 8 when the typed word equals such a replacement.
        consonantGroups = listOf(
            listOf("ch", "tr"),
            listOf("r", "d", "gi"),
            listOf("s", "x"),
            listOf("l", "n"),
        )
    }

    /** Substitution pairs for final consonants (c/t, n/ng). */
    val consonantSwaps: List<Pair<String, String>>

    init {
        // Each swap is listed in both directions, so a candidate ending in n is also tried with ng
        // and the reverse, and likewise c with t.
        consonantSwaps = listOf(
            "n" to "ng", "ng" to "n",
            "c" to "t", "t" to "c",
        )
    }

    /** Tone variants of each base vowel; index 0 is the unmarked vowel. */
    val vowelVariants = arrayOf(
        "a\u00e0\u00e1\u1ea3\u00e3\u1ea1", "\u0103\u1eb1\u1eaf\u1eb3\u1eb5\u1eb7", "\u00e2\u1ea7\u1ea5\u1ea9\u1eab\u1ead",
        "e\u00e8\u00e9\u1ebb\u1ebd\u1eb9", "\u00ea\u1ec1\u1ebf\u1ec3\u1ec5\u1ec7",
        "i\u00ec\u00ed\u1ec9\u0129\u1ecb",
        "o\u00f2\u00f3\u1ecf\u00f5\u1ecd", "\u00f4\u1ed3\u1ed1\u1ed5\u1ed7\u1ed9", "\u01a1\u1edd\u1edb\u1edf\u1ee1\u1ee3",
        "u\u00f9\u00fa\u1ee7\u0169\u1ee5", "\u01b0\u1eeb\u1ee9\u1eed\u1eef\u1ef1",
        "y\u1ef3\u00fd\u1ef7\u1ef9\u1ef5",
    )

    /**
     * Build the final result from per-token results.
     *
     * @param mode in EXPLICIT_STRIPPED_RESTORE, provenance bits 0x10/0x20 collapse to 1.
     */
    fun buildResult(
        kb: SpanIndex,
        tokens: List<InputToken>,
        lexicon: Lexicon,
        confusionGraph: ConfusionGraph?,
        mode: RestoreMode,
    ): TokenSlate {
        val text = kb.text
        // Count the leading tokens that are ordered, non-empty and inside the text.
        var cursor = 0
        var firstRelevant = 0
        // Example: tokens (0,3), (4,7), (6,9) give firstRelevant 2, because the third starts at 6,
        // before the previous end 7. An empty token or one past the text end stops the scan the
        // same way, and later tokens are then ignored even if valid.
        while (firstRelevant < tokens.size) {
            val t = tokens[firstRelevant]
            if (t.startOffset < cursor) break
            cursor = t.endOffset
            if (cursor <= t.startOffset || cursor > text.length) break
            firstRelevant++
        }

        // Only the last 48 of those tokens are scored.
        val windowStart = maxOf(0, firstRelevant - 48)
        // With 100 valid leading tokens, windowStart is 52 and wordCount 48; with 10, windowStart
        // is 0 and all are scored. Array indices below count from windowStart.
        val wordCount = firstRelevant - windowStart
        val explicit = mode == RestoreMode.EXPLICIT_STRIPPED_RESTORE

        // Each scored token owns eight slots in the flat arrays. Slot i*8 holds the token's own
        // verdict with flag 1 and its normalized text. Slots i*8+1 to i*8+7 hold up to seven
        // candidates in selection order, and unused slots keep zero, false or null.
        val outstat = IntArray(wordCount)
        val matchFlags = IntArray(wordCount)
        val flatIds = IntArray(wordCount * 8)
        val flatSelected = BooleanArray(wordCount * 8)
        val flatFlags = ByteArray(wordCount * 8)
        val collapsedFlags = BooleanArray(wordCount)
        val starts = IntArray(wordCount)
        val ends = IntArray(wordCount)
        val surfaces = Array(wordCount) { "" }
        val matchWords = arrayOfNulls<String>(wordCount * 8)
        val explicitUnique = BooleanArray(wordCount)
        val explicitCorrect = BooleanArray(wordCount)

        for (i in 0 until wordCount) {
            val token = tokens[windowStart + i]
            val startOffset = token.startOffset
            val endOffset = token.endOffset
            val surface = text.substring(startOffset, endOffset)
            val normalized = normalizeText(surface)

            starts[i] = startOffset
            ends[i] = endOffset
            surfaces[i] = surface

            // Status bits from the token's provenance.
            var rawFlags = when (token.evidence?.ordinal) {
                null -> 32
                0 -> 3
                1 -> 9
                2 -> 1
                3 -> 5
                4 -> 17
                else -> throw NoWhenBranchMatchedException()
            }
            // Only 32 (no evidence) and 17 (ordinal 4) carry bits of 0x30, so in explicit mode
            // exactly these become 1, which also lets them pass the 0x34 test that gates candidate
            // search below.
            if (explicit && (rawFlags and 0x30) != 0) rawFlags = 1
            matchFlags[i] = rawFlags

            val match = kb.findSpan(startOffset, endOffset)
            val unchanged = token.surface == surface
            // A word starts with a letter and holds only letters, combining marks and straight
            // apostrophes; normalizeText has already turned curly apostrophes into straight ones.
            val isWord = normalized.isNotEmpty() && normalized[0].isLetter() &&
                normalized.all { it.isLetter() || isCombiningMark(it) || it == '\'' }

            // Word ids must lie in 6..36863 and other tokens' ids in 1..36863; anything outside
            // becomes null, so the token falls through to the name, 3 or 4 verdicts.
            val token_id: Int? = if (isWord) {
                lexicon.idOf(normalized)?.takeIf { it > 5 && it < 36864 }
            } else {
                lexicon.idOf(normalized)?.takeIf { it in 1 until 36864 }
            }

            // Tokens inside a span, rewritten, symbolic or containing digits are only classified.
            var skip = !(match == null && unchanged && !hasSymbolChars(surface) && normalized.none { it.isDigit() })

            val verdict: Int
            if (skip) {
                verdict = classifyToken(surface, normalized, match?.kind, token_id)
            } else {
                var candidates: List<Candidate> = emptyList()
                // Candidates are searched only when the status bits contain none of 4, 0x10 or
                // 0x20. That holds for provenance ordinals 0, 1 and 2 and for tokens reset to 1 in
                // explicit mode.
                if (isWord && (rawFlags and 0x34) == 0) {
                    val known = lexicon.hasWord(normalized)
                    // Keyed by lexicon id, so a word reached by several sources is stored once and
                    // addCandidate ORs its flags together.
                    val topMatches = HashMap<Int, Candidate>()

                    if (confusionGraph != null) {
                        for (entry in confusionGraph.suggest(12, normalized)) {
                            // Each confusion class maps to a flag passed as editCost, so it counts
                            // only when addCandidate's own comparison finds no relation; class 19
                            // contributes nothing, and its entry survives only if another bit
                            // applies.
                            val flag = when (entry.confusionClass.ordinal) {
                                0, 1, 2, 3, 4, 6, 7, 8, 9, 15, 17, 18 -> 8
                                5, 14, 16 -> 16
                                10 -> 6
                                11, 12, 13 -> 2
                                19 -> 0
                                else -> throw NoWhenBranchMatchedException()
                            }
                            addCandidate(normalized, lexicon, known, topMatches, entry.target, 0, flag)
                        }
                    }

                    // Words sharing the same diacritic-free form.
                    val flatNormalized = stripDiacritics(normalized)
                    // The diacritic-free form is searched only when it is at most eight plain
                    // ASCII letters. These entries pass editCost 0, so they survive only through
                    // flags that addCandidate derives itself.
                    if (flatNormalized.length <= 8 &&
                        flatNormalized.all { it in 'a'..'z' }
                    ) {
                        for (candidateWord in lexicon.search(8, flatNormalized))
                            addCandidate(normalized, lexicon, known, topMatches, candidateWord, 0, 0)
                    }

                    // Lookup uses the normalized form, so a capitalised or decomposed syllable
                    // still finds its pairs. The pair's flag goes in as similarityFlag and is kept
                    // even when addCandidate finds no other relation.
                    val pairs = similarSyllables[normalized]
                    if (pairs != null) {
                        for ((otherSyllable, flag) in pairs)
                            addCandidate(normalized, lexicon, known, topMatches, otherSyllable, flag, 0)
                    }

                    if (token_id == null && normalized.all { it in 'a'..'z' }) {
                        // Unknown plain-ASCII word: try reading it as Telex input.
                        val vowelIndex = normalized.indexOfFirst { it in "aeiouy" }
                        // Example: "vieetj" has its first vowel at 1 and a tone letter at 5, so
                        // base is "vieet" and toneKey is "vieetj". Collapsing the doubled e gives
                        // "viet", and lexicon words found for "viet" are kept only when toTelex
                        // spells them exactly "vieetj". Tone letters count only after the first
                        // vowel, and a second one rejects the word.
                        val telexMatches: List<String> = run {
                            if (vowelIndex < 0 || normalized.length > 14) return@run emptyList()
                            var toneIndex = -1
                            for (k in vowelIndex + 1 until normalized.length) {
                                if (normalized[k] in "fsxrj") {
                                    if (toneIndex >= 0) return@run emptyList()
                                    toneIndex = k
                                }
                            }
                            val base = if (toneIndex < 0) normalized else normalized.removeRange(toneIndex, toneIndex + 1)
                            val toneKey = if (toneIndex < 0) normalized else base + normalized[toneIndex]
                            // Collapse the Telex letter pairs dd, aa, ee, oo, aw, ow, uw.
                            val collapsed = StringBuilder(base.length)
                            var k = 0
                            while (k < base.length) {
                                val c = base[k]
                                val next = if (k + 1 < base.length) base[k + 1] else ' '
                                // A doubled d counts only at the word start; each pair keeps its
                                // first letter and skips the second, so "aw" becomes "a" and "dd"
                                // becomes "d".
                                val doubled = k == 0 && c == 'd' && next == 'd' ||
                                    c in "aeo" && next == c ||
                                    c in "aou" && next == 'w'
                                collapsed.append(c)
                                k += if (doubled) 2 else 1
                            }
                            // A word with no tone letter and no letter pair would read as itself,
                            // so there is no Telex alternative to search.
                            if (toneIndex < 0 && collapsed.length == base.length) return@run emptyList()
                            lexicon.search(32, collapsed.toString()).filter { toTelex(it) == toneKey }
                        }
                        for (word in telexMatches) addCandidate(normalized, lexicon, known, topMatches, word, 128, 0)

                        // Keyboard-neighbour substitutions and one middle transposition.
                        val length = normalized.length
                        // Example: for "nhan" (length 4, mid 2), positions 1, 2 and 3 are tried
                        // with every key that nearbyKeys lists for that letter. The transposition
                        // swaps positions 1 and 2 to give "nahn". The first letter is never
                        // substituted, and only variants the lexicon knows are kept.
                        val typoMatches: List<String> = if (length in 3..14) {
                            val results = ArrayList<String>(4)
                            val mid = length / 2
                            for (pos in sortedSetOf(1, mid, length - 1)) {
                                val neighbors = nearbyKeys[normalized[pos]] ?: continue
                                for (ch in neighbors) {
                                    val variant = normalized.substring(0, pos) + ch + normalized.substring(pos + 1)
                                    if (variant != normalized && lexicon.hasWord(variant)) results.add(variant)
                                }
                            }
                            val before = mid - 1
                            val swapped = normalized.substring(0, before) + normalized[mid] + normalized[before] +
                                normalized.substring(mid + 1)
                            if (swapped != normalized && lexicon.hasWord(swapped)) results.add(swapped)
                            results
                        } else {
                            emptyList()
                        }
                        for (word in typoMatches) addCandidate(normalized, lexicon, known, topMatches, word, 32, 0)
                    }

                    // Pick up to 7: first one candidate per flag, then fill in order.
                    if (topMatches.isNotEmpty()) {
                        // Candidates are sorted by ascending id; each flag in toneFlags order
                        // takes the lowest-id candidate carrying it, then the rest fill in id
                        // order up to seven. Example: ids 10 (flag 2), 20 (flags 4 and 2) and 30
                        // (flag 64) give the order 20, 30, 10.
                        val sorted = topMatches.values.sortedBy { it.id }
                        val chosenByFlag = ArrayList<Candidate>(7)
                        candidates = chosenByFlag
                        for (flag in toneFlags) {
                            val found = sorted.firstOrNull { (it.flags and flag) != 0 }
                            if (found != null && found !in chosenByFlag) {
                                chosenByFlag.add(found)
                            }
                        }
                        for (candidate in sorted) {
                            if (chosenByFlag.size >= 7) break
                            if (candidate !in chosenByFlag) chosenByFlag.add(candidate)
                        }
                        if (chosenByFlag.size > 7) {
                            candidates = chosenByFlag.subList(0, 7)
                        }
                    }
                }

                verdict = when {
                    token_id != null -> token_id
                    // Capitalised word with no other capitals and no candidates: a name.
                    isWord && candidates.isEmpty() && surface[0].isUpperCase() &&
                        (1 until surface.length).none { surface[it].isUpperCase() } -> 36868
                    normalized.any { it >= '\u0080' } -> 3
                    else -> 4
                }
                // A name verdict is recorded in collapsedFlags like the tokens that were only
                // classified, even though candidates were searched for it.
                if (verdict == 36868) skip = true

                for ((j, candidate) in candidates.withIndex()) {
                    // Slot 0 of each group of eight is reserved for the token itself, so the j-th
                    // candidate lands at i*8 + j + 1.
                    val flatIdx = i * 8 + j + 1
                    flatIds[flatIdx] = candidate.id
                    flatSelected[flatIdx] = true
                    flatFlags[flatIdx] = candidate.flags.toByte()
                    matchWords[flatIdx] = candidate.word
                }
            }

            outstat[i] = verdict
            collapsedFlags[i] = skip
            val slot = i * 8
            flatIds[slot] = verdict
            flatSelected[slot] = true
            flatFlags[slot] = 1
            matchWords[slot] = normalized

            // Only word tokens with a verdict in the lexicon range, other than 0 and 5, vote for
            // the 0x40/0x80 bits; langHint ordinals 1 and 2 vote directly, and ordinal 0 decides
            // from the verdict.
            if (verdict != 0 && verdict != 5 && verdict < 36864 && isWord) {
                when (token.langHint.ordinal) {
                    0 -> when (verdict) {
                        3 -> explicitUnique[i] = true
                        4 -> explicitCorrect[i] = true
                        else -> {
                            // A word the lexicon lacks counts as unique, as does any correct word
                            // that carries diacritics. A correct diacritic-free word is unique
                            // only when the confusion graph locates it and resolve returns a
                            // non-negative value.
                            explicitCorrect[i] = lexicon.hasWord(normalized)
                            explicitUnique[i] = if (explicitCorrect[i] && stripDiacritics(normalized) == normalized) {
                                if (confusionGraph != null) {
                                    val location = confusionGraph.locate(normalized)
                                    if (location != null) {
                                        confusionGraph.resolve(location.start, location.end, location.index) >= 0
                                    } else {
                                        false
                                    }
                                } else {
                                    false
                                }
                            } else {
                                true
                            }
                        }
                    }
                    1 -> explicitUnique[i] = true
                    2 -> explicitCorrect[i] = true
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }

        val uniqueCount = explicitUnique.count { it }
        val correctCount = explicitCorrect.count { it }

        // Add 0x40 / 0x80 to the status bits; ties go to the side with more tokens.
        val statusFlags = ByteArray(wordCount)
        for (i in 0 until wordCount) {
            var flags = matchFlags[i]
            val unique = explicitUnique[i]
            val both = unique && explicitCorrect[i]
            // Example: with uniqueCount 3 and correctCount 5, a token with both marks gets only
            // 0x80, while a token with only the unique mark still gets 0x40; equal counts give
            // such a token both bits.
            if (unique && (!both || uniqueCount >= correctCount)) {
                flags = flags or 0x40
            }
            if (explicitCorrect[i] && (!both || correctCount >= uniqueCount)) {
                flags = flags or 0x80
            }
            statusFlags[i] = flags.toByte()
        }

        return TokenSlate(
            kb,
            mode,
            windowStart,
            outstat,
            statusFlags,
            flatIds,
            flatSelected,
            flatFlags,
            collapsedFlags,
            starts,
            ends,
            surfaces,
            matchWords,
        )
    }

    /** Classify a token that gets no correction candidates. */
    fun classifyToken(surface: String, normalized: String, match: TokenKind?, vocabId: Int?): Int {
        // Checks run in a fixed order and the first match decides: URL prefixes, a leading or
        // inner '@', a leading digit or 'v' plus digit, symbols outside any span, then the span
        // kind. So "@name" returns 36866 before any span is consulted, and "v2" returns 5 whatever
        // its id.
        val isUrl = normalized.startsWith("http://") ||
            normalized.startsWith("https://") || normalized.startsWith("www.")
        if (isUrl) return 36864
        if (surface[0] == '@') return 36866
        if (surface.indexOf('@') > 0) return 36865
        if (surface[0].isDigit()) return 5
        if (normalized[0] == 'v' && normalized.length > 1 && normalized[1].isDigit()) {
            return 5
        }
        if (match == null && hasSymbolChars(surface)) return 36867

        return when (match?.ordinal) {
            0, 1 -> 36864
            2 -> 36865
            3, 4 -> 36866
            5, 6, 7, 8 -> 36868
            // For span kind 20 the vocabulary id is used only when the token starts in lower case;
            // a capitalised token or one without an id gets 36868.
            20 -> if (surface[0].isUpperCase() || vocabId == null) 36868 else vocabId
            else -> {
                // With no recognised span kind, a token containing a digit anywhere gets 5,
                // otherwise its id, or 36868 when it has none.
                if (normalized.any { it.isDigit() }) {
                    5
                } else {
                    vocabId ?: 36868
                }
            }
        }
    }

    fun addCandidate(
        typed: String,
        lexicon: Lexicon,
        known: Boolean,
        topMatches: HashMap<Int, Candidate>,
        candidateWord: String,
        similarityFlag: Int,
        editCost: Int,
    ) {
        // Adds or merges one candidate and computes its relation bits. It sets 2 when only tone
        // marks differ, 16 when shape marks differ too, and 4 for a tilde/hook swap. 0x40 and 0x10
        // mark accented candidates of known or bare typed words, 8 a swapped consonant, and 0x80 a
        // Telex spelling. The typed word itself and ids outside 6..36863 are never added.
        if (candidateWord == typed) return
        val candidateId = lexicon.idOf(candidateWord)?.takeIf { it > 5 && it < 36864 }
            ?: return
        val strippedCandidate = stripDiacritics(candidateWord)
        var flags: Int
        if (stripDiacritics(typed) == strippedCandidate) {
            // Example: typed "ban" and candidate "bán" have equal stripped forms, and removing
            // tone marks leaves "ban" on both sides, so flags start at 2. They then gain 0x10
            // because typed equals the stripped candidate, and 0x40 if "ban" is a lexicon word.
            flags = if (removeCombiningMarks(candidateWord) == removeCombiningMarks(typed)) 2 else 16

            // Comparing NFD character sets finds words whose only difference is one combining mark
            // swapped for another; repeated or reordered letters do not change the sets.
            val typedChars = Normalizer.normalize(typed, Normalizer.Form.NFD).toSet()
            val targetChars = Normalizer.normalize(candidateWord, Normalizer.Form.NFD).toSet()
            val scoreDiff: Set<Char> = typedChars - targetChars
            val targetDiff: Set<Char> = targetChars - typedChars
            // Tilde and hook above swapped for each other.
            if (scoreDiff.size == 1 && targetDiff.size == 1 &&
                (scoreDiff + targetDiff) == setOf('\u0303', '\u0309')
            ) {
                flags = flags or 4
            }

            // These two bits apply only when the candidate has diacritics at all.
            if (candidateWord != strippedCandidate) {
                if (known) flags = flags or 0x40
                if (typed == strippedCandidate) flags = flags or 0x10
            }
        } else {
            flags = 0
        }

        val swapNgNCandidates = ArrayList<String>(4)
        // Example: candidate "dành" starts with "d" from the group r/d/gi, producing "rành" and
        // "giành", so a typed "giành" gets flag 8. A candidate no longer than the consonant is
        // skipped.
        for (group in consonantGroups) {
            for (oldConsonant in group) {
                if (candidateWord.length > oldConsonant.length &&
                    candidateWord.startsWith(oldConsonant)
                ) {
                    for (newConsonant in group) {
                        if (newConsonant != oldConsonant) {
                            swapNgNCandidates.add(newConsonant + candidateWord.substring(oldConsonant.length))
                        }
                    }
                }
            }
        }
        for ((oldSuffix, newSuffix) in consonantSwaps) {
            if (candidateWord.length > oldSuffix.length && candidateWord.endsWith(oldSuffix)) {
                val base = candidateWord.substring(0, candidateWord.length - oldSuffix.length)
                swapNgNCandidates.add(base + newSuffix)
            }
        }
        if (typed in swapNgNCandidates) {
            flags = flags or 8
        }

        // The Telex bit needs a candidate with diacritics, since a plain word's Telex spelling is
        // itself, and the typed word never equals the candidate at this point.
        if (candidateWord != strippedCandidate && toTelex(candidateWord) == typed) {
            flags = flags or 0x80
        }

        // editCost counts only when no relation bit was found, while similarityFlag is always ORed
        // in. A result of 0 means nothing links the two words, and the candidate is dropped.
        val finalFlags = similarityFlag or (if (flags == 0) editCost else flags)
        if (finalFlags == 0) return

        val candidate = topMatches[candidateId]
        // Merging ORs the new bits into the existing entry; the stored word stays the first one
        // seen for that id.
        if (candidate == null) {
            topMatches[candidateId] = Candidate(candidateId, finalFlags, candidateWord)
        } else {
            candidate.flags = finalFlags or candidate.flags
        }
    }

    /** Checks for modifier or other symbol characters (emoji and the like). */
    fun hasSymbolChars(text: String): Boolean {
        // Walks by code point, so a character outside the Basic Multilingual Plane is classified
        // as one code point rather than as two surrogates.
        var i = 0
        while (i < text.length) {
            val cp = text.codePointAt(i)
            val type = Character.getType(cp)
            if (type == Character.MODIFIER_SYMBOL.toInt() || type == Character.OTHER_SYMBOL.toInt()) return true
            i += Character.charCount(cp)
        }
        return false
    }

    fun generateVariants(
        chars: CharArray,
        normalized: String,
        charToVar: TokenIdFunction,
        out: ArrayList<Pair<Int, String>>,
        pos: Int,
    ) {
        // Recursively fills chars with every option from charVariants, so "ban" yields "ban",
        // "băn" and "bân". Each complete string is looked up as is, then with the five toned forms
        // of one vowel at a time, restoring the vowel after; "ban" costs 18 lookups. Recursion
        // ends at chars.size, so normalized must be at least that long.
        if (pos == chars.size) {
            val varStr = String(chars)
            (charToVar.invoke(varStr) as Int?)?.let { out.add(it to varStr) }
            // Try every tone on each vowel.
            for (i in chars.indices) {
                // The vowel's position in this string selects its row in vowelVariants, whose
                // entries 1 to 5 are the toned forms.
                val idx = "aăâeêioôơuưy".indexOf(chars[i])
                if (idx >= 0) {
                    val orig = chars[i]
                    for (j in 1 until 6) {
                        chars[i] = vowelVariants[idx][j]
                        String(chars).let { v -> (charToVar.invoke(v) as Int?)?.let { out.add(it to v) } }
                    }
                    chars[i] = orig
                }
            }
            return
        }
        for (v in charVariants(normalized[pos], pos == 0)) {
            chars[pos] = v
            generateVariants(chars, normalized, charToVar, out, pos + 1)
        }
    }

    /**
     * Only a, e, o, u and a word-initial d have alternatives; every other character maps to
     * itself.
     */
    fun charVariants(c: Char, atStart: Boolean): String = when (c) {
        'a' -> "aăâ"
        'e' -> "eê"
        'o' -> "oôơ"
        'u' -> "uư"
        'd' -> if (atStart) "dđ" else "d"
        else -> c.toString()
    }

    fun normalizeText(input: String): String {
        // The isNormalized check skips building a new string for input already in NFC, and the
        // root locale keeps lowercasing independent of the device language.
        val nfc = if (Normalizer.isNormalized(input, Normalizer.Form.NFC)) input else Normalizer.normalize(input, Normalizer.Form.NFC)
        return nfc.replace('’', '\'').lowercase(Locale.ROOT)
    }

    /** Strip all combining marks and map đ/Đ to d/D. */
    fun stripDiacritics(nfc: String): String {
        // Pure ASCII input is returned unchanged. đ and Đ are replaced first because NFD does not
        // split them into d plus a mark.
        if (nfc.none { it.code >= 0x80 }) return nfc
        val full = nfc.replace('đ', 'd').replace('Đ', 'D')
        val nfd = Normalizer.normalize(full, Normalizer.Form.NFD)
        val sb = StringBuilder(nfd.length)
        for (ch in nfd) {
            if (!isCombiningMark(ch)) sb.append(ch)
        }
        return sb.toString()
    }

    /** Strip tone marks but keep breve, circumflex and horn. */
    fun removeCombiningMarks(nfc: String): String {
        if (nfc.none { it.code >= 0x80 }) return nfc
        // Only the five tone marks are dropped; recomposing to NFC rejoins the remaining shape
        // marks with their vowels, so the result compares equal to precomposed text.
        val nfd = Normalizer.normalize(nfc, Normalizer.Form.NFD)
        val sb = StringBuilder(nfd.length)
        for (ch in nfd) {
            if (ch !in "\u0300\u0301\u0303\u0309\u0323") {
                sb.append(ch)
            }
        }
        return Normalizer.normalize(sb, Normalizer.Form.NFC)
    }

    fun isCombiningMark(ch: Char): Boolean {
        val type = Character.getType(ch)
        return type == Character.NON_SPACING_MARK.toInt() ||
            type == Character.COMBINING_SPACING_MARK.toInt() ||
            type == Character.ENCLOSING_MARK.toInt()
    }

    /** Match case of source onto target word. */
    fun matchCase(source: String, target: String): String {
        // Examples: source "nha" leaves target as is, "NHA" upper-cases it, "Nha" or the single
        // letter "N" capitalises only its first letter, and an empty source leaves it unchanged.
        return when {
            source.isEmpty() || !source[0].isUpperCase() -> target
            source.length > 1 && source.none { it.isLowerCase() } -> target.uppercase(Locale.ROOT)
            target.isNotEmpty() -> target[0].titlecase(Locale.ROOT) + target.substring(1)
            else -> target
        }
    }

    /** Spell a Vietnamese word as Telex keystrokes, tone letter last. */
    fun toTelex(text: String): String {
        // Only the first tone mark in the NFD form is used, mapped to the letter at the same index
        // in "fsxrj" and appended after the letters, whose shape marks become Telex pairs. A word
        // without a tone mark gets no tone letter.
        val nfd = Normalizer.normalize(text, Normalizer.Form.NFD)
        var tele: Char? = null
        for (ch in nfd) {
            if (ch in "\u0300\u0301\u0303\u0309\u0323") tele = ch
            if (tele != null) break
        }
        val sb = StringBuilder(text.length + 4)
        for (ch in removeCombiningMarks(text)) {
            when (ch) {
                'đ' -> sb.append("dd")
                'ă' -> sb.append("aw")
                'â' -> sb.append("aa")
                'ê' -> sb.append("ee")
                'ô' -> sb.append("oo")
                'ơ' -> sb.append("ow")
                'ư' -> sb.append("uw")
                else -> sb.append(ch)
            }
        }
        if (tele != null) {
            sb.append("fsxrj"["\u0300\u0301\u0303\u0309\u0323".indexOf(tele)])
        }
        return sb.toString()
    }

    fun tokenizeWithMappings(kb: SpanIndex, owned: List<OwnedWord>): ArrayList<InputToken> {
        // Start and end are packed into one Long key with start in the upper 32 bits. A later
        // entry with the same range replaces an earlier one, and ranges not in the list get null
        // provenance.
        val mappingLookup = HashMap<Long, WordProvenance>(owned.size * 2)
        for (entry in owned) mappingLookup[(entry.start.toLong() shl 32) or entry.end.toLong()] = entry.evidence
        return tokenize(kb) { start, end -> mappingLookup[(start.toLong() shl 32) or end.toLong()] }
    }

    /**
     * Tokens never include whitespace and never cross a span boundary. Spans are walked with a
     * single pointer s that only moves forward, so kb.spans must be ordered by position for every
     * span to be found.
     */
    fun tokenize(kb: SpanIndex, p: (Int, Int) -> WordProvenance?): ArrayList<InputToken> {
        val tokens = ArrayList<InputToken>()
        var i = 0
        var s = 0
        val text = kb.text
        while (true) {
            if (i >= text.length) return tokens
            if (text[i].isWhitespace()) {
                i++
                continue
            }
            val spans = kb.spans
            while (s < spans.size && spans[s].end <= i) s++
            val underlineSpan = spans.getOrNull(s)?.takeIf { it.start <= i }
            var end: Int
            if (underlineSpan != null) {
                // Inside a span: run to its end or the next whitespace.
                end = i
                while (end < underlineSpan.end && !text[end].isWhitespace()) end++
            } else {
                val underlineStart = spans.getOrNull(s)?.start ?: text.length
                val this_w: Char = text[i]
                if (this_w.isLetter() || isCombiningMark(this_w)) {
                    // Letters, with apostrophes allowed between two letters.
                    end = i
                    // Letter runs stop at the next span start. An apostrophe, straight or curly,
                    // stays inside only with letters on both sides, so "don't" is one token, while
                    // a leading apostrophe becomes its own token.
                    while (end < underlineStart) {
                        if (!text[end].isLetter() && !isCombiningMark(text[end])) {
                            if ((text[end] != '\'' && text[end] != '’') || end <= 0 || !text[end - 1].isLetter()) break
                            if (end + 1 >= underlineStart || !text[end + 1].isLetter()) break
                        }
                        end++
                    }
                } else if (this_w.isDigit()) {
                    end = i
                    while (end < underlineStart && text[end].isDigit()) end++
                } else {
                    // Any other character starts a token that runs to the next grapheme boundary,
                    // capped at the next span start, so a multi-code-point emoji or a base with
                    // marks stays together.
                    end = i + Character.charCount(text.codePointAt(i))
                    while (end < underlineStart && !isGraphemeBoundary(text, end)) end++
                }
            }
            val word = text.substring(i, end)
            // p is asked for the provenance of the exact range before i jumps to end. Each branch
            // moves end past at least one character, so the loop always advances.
            tokens.add(InputToken(word, i, end, p(i, end)))
            i = end
        }
    }

    /**
     * flags is mutable because addCandidate ORs in bits from later sources for the same id.
     */
    class Candidate(val id: Int, var flags: Int, val word: String)
}
