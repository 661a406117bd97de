/*
 * Decides whether a text calls for replacing some of its words with lexicon forms, and if it does,
 * proposes and applies those replacements. normalize tokenizes the text through a SpanIndex and
 * classifies every token as Vietnamese, English, stop word, covered by a span, or kept for its
 * letter case. It then runs a trigger test over the unkept tokens. Only when that test passes does
 * it walk the tokens in chunks of 48, fill up to seven lexicon candidates per token that reduce to
 * the token under stripDiacritics, score them with the model's CandidateRanker and take each row's
 * best slot through argMaxRows. The resulting edits go through tryJoin, with a bisection fallback
 * when they fail together.
 */
package app.vietnamese

import models.ModelHolder
import app.emphasis.Options
import ranking.CandidateRanker
import kotlin.math.max
import kotlin.math.min

/**
 * Keeps no mutable state: the word sets are read-only and normalize holds all of its working
 * arrays locally, so calls share nothing through this object.
 */
object TextSegmenter {

    // ── Stateless neural ranking ────────────────────────────────────────────

    /** For each active row of 8 scores, the index of the best valid slot; 0 when slot 0 is not finite. */
    fun argMaxRows(
        scores: FloatArray,
        valid: BooleanArray,
        rowActive: BooleanArray,
        rows: Int,
    ): IntArray {
        // Starts zero-filled, so a row that is inactive, or whose slot 0 is NaN or infinite,
        // reports slot 0.
        val idx = IntArray(rows)
        for (r in 0 until rows) {
            if (!rowActive[r]) continue
            // Rows are 8 slots wide: row r covers indices r*8 to r*8+7 of both scores and valid,
            // so each array must hold at least rows*8 entries.
            val o = r * 8
            val first = scores[o]
            if (first.isInfinite() || first.isNaN()) continue
            // Slot 0 is the baseline and is never checked against valid. Example: row scores 1.0,
            // 2.0, NaN, 3.0 with slot 3 invalid give 1. A later slot must beat the current best
            // strictly, so a tie keeps the earlier slot.
            var bestK = 0; var bestV = first
            for (k in 1 until 8) {
                if (!valid[o + k]) continue
                val v = scores[o + k]
                if (!v.isInfinite() && !v.isNaN() && v > bestV) { bestV = v; bestK = k }
            }
            idx[r] = bestK
        }
        return idx
    }

    /**
     * Reports whether text holds a CR or LF in the half-open range start until end, clamped to the
     * text. For a 10-char text, start -3 and end 100 scan 0 until 10, and start >= end scans
     * nothing.
     */
    fun containsLineBreak(start: Int, end: Int, text: String): Boolean {
        for (i in max(0, start) until min(text.length, end)) {
            val c = text[i]
            if (c == '\n' || c == '\r') return true
        }
        return false
    }

    /** Tokens that end a sentence; a capitalized word right after one is not kept for its case. */
    val sentenceEnds: Set<String> = setOf(".", "!", "?")

    /**
     * Syllables that let a run of all-caps or unkept tokens count as a
     * trigger even when they are valid Vietnamese.
     */
    val syllables: Set<String> = setOf("cac", "cong", "lai", "chung", "dinh",
        "moi", "nang", "diem", "dich", "chon", "binh", "gio", "choi", "nguyen",
        "tung", "tuc", "mau", "quan", "bao", "chao", "vang")

    /**
     * Adjacent syllable pairs that count as a trigger the same way as [syllables].
     */
    val syllablePairs: Set<Pair<String, String>> = setOf(
        "cam" to "on",
        "ban" to "oi",
        "me" to "oi",
        "bo" to "oi",
        "chi" to "oi",
        "ba" to "oi",
        "ong" to "oi",
        "an" to "com",
        "hen" to "gap",
        "sang" to "mai",
        "da" to "a",
        "o" to "day",
        "ve" to "day",
    )

    /**
     * Technical terms that are treated like tokens covered by a span.
     */
    val devTerms: Set<String> = setOf(
        "deploy", "merge", "review", "deadline", "bug", "fix", "api", "pr", "test", "commit",
    )

    /**
     * English function words.  Runs of these together with Vietnamese
     * tokens are used to find isolated clusters that are kept as they are.
     */
    val stopWords: Set<String> = setOf(
        "i", "you", "he", "she", "it", "we", "they", "me", "him", "her",
        "us", "them", "my", "your", "his", "our", "their",
        "this", "that", "these", "those",
        "a", "an", "the", "is", "are", "was", "were", "be", "been", "being",
        "am", "has", "have", "had", "will", "would", "can", "could", "may",
        "might", "must", "do", "does", "did",
        "and", "or", "but", "for", "from", "into", "on", "at", "to",
        "with", "of", "by", "if", "as", "than", "then", "not",
    )

    /**
     * Restores the text with lexicon candidates ranked by the model.  Returns
     * the text unchanged when nothing applies and `null` when the model gives
     * no usable scores.
     *
     * @param filter lexicon candidates for which this returns `true` are skipped.
     */
    fun normalize(
        text: String,
        lexicon: LexiconSource,
        holder: ModelHolder,
        options: Options,
        blend: Float,
        fst: ConfusionGraph,
        span: List<IntRange>,
        filter: (String) -> Boolean,
    ): String? {
        // Empty input is returned as is, before any lexicon or model work.
        if (text.isEmpty()) return text

        // Link matches found under the options are handed to SpanIndex, whose findSpan later marks
        // the tokens inside them as covered.
        val parseMatches = RewriteUtils.extractLinks(text, options)
        val spanIndex = SpanIndex(text, parseMatches, options)
        val tokens = VietnameseSuggestor.tokenizeWithMappings(spanIndex, emptyList())
        // Having no tokens means there is nothing to edit.
        if (tokens.isEmpty()) return text

        // A NaN blend becomes 1, so only the re-scored scores count; every other value is clamped
        // to 0..1.
        val rerankBlend = if (blend.isNaN()) 1f else blend.coerceIn(0f, 1f)
        // Evaluates to 2, which lets the loop below make at most one re-scoring pass.
        val passes = 2.coerceIn(1, 4)

        // ── Phase 1: English token detection ────────────────────────────
        val n = tokens.size
        // norm[i] is the normalized form used for every lexicon and word-set lookup below.
        val norm = Array(n) { VietnameseSuggestor.normalizeText(tokens[it].surface) }
        // Holds for any non-empty normalized form made only of letters, non-ASCII letters
        // included. Phase 2 and the chunk test count only tokens with this flag set.
        val allAscii = BooleanArray(n) { norm[it].isNotEmpty() && norm[it].all { c -> c.isLetter() } }
        var asciiCount = allAscii.count { it }

        // isMixedCase: each run of cased letters starts with one upper/title-case
        // letter followed only by lowercase ("Em").  "OK", "BANK" do NOT qualify.
        // Combining marks are skipped.
        val isMixedCase = BooleanArray(n) { i ->
            val w = tokens[i].surface
            // Tracks whether the current run of cased letters began with an upper- or title-case
            // letter. ok records that at least one run started and none broke the rule.
            var hasUpperPhaseStart = false
            var ok = false
            for (char in w) {
                val type = Character.getType(char)
                if (type == Character.NON_SPACING_MARK.toInt() ||
                    type == Character.ENCLOSING_MARK.toInt() ||
                    type == Character.COMBINING_SPACING_MARK.toInt()
                ) continue
                if (char.isUpperCase() || char.isTitleCase()) {
                    // A second capital inside one run fails the token, so "OK" and "McDonald" are
                    // not mixed case.
                    if (hasUpperPhaseStart) { ok = false; break }
                    hasUpperPhaseStart = true
                    ok = true
                } else if (char.isLowerCase()) {
                    // A lowercase letter before any capital in its run fails the token, as in
                    // "iPhone" or "a".
                    if (!hasUpperPhaseStart) { ok = false; break }
                } else {
                    // Any other char, such as a digit or hyphen, ends the run. So "Em-Anh" passes
                    // with two runs, while "E-x" fails on the lowercase x.
                    hasUpperPhaseStart = false
                }
            }
            // Empty surfaces and surfaces without any cased letter stay false.
            ok
        }

        // isAllCaps: length ≥ 2, at least one uppercase letter and no
        // lower- or title-case letter (e.g. "EXE", "PDF", "API").
        val isAllCaps = BooleanArray(n) { i ->
            val w = tokens[i].surface
            // Digits count as neither case, so "B2B" qualifies while a lone "A" does not.
            w.length > 1 && w.none { it.isLowerCase() || it.isTitleCase() } && w.any { it.isUpperCase() }
        }

        // Per-token classification.
        val source = spanIndex.text
        val isVi = BooleanArray(n)
        val isPrefix = BooleanArray(n)
        val isEn = BooleanArray(n)
        val preserveByGrammar = BooleanArray(n)
        val isSpan = BooleanArray(n)
        val isStop = BooleanArray(n)
        val shouldCheck = BooleanArray(n)
        // One pass fills all per-token flags; the later phases only read and adjust them.
        for (i in 0 until n) {
            val t = tokens[i].surface
            val s = norm[i]
            val astart = tokens[i].startOffset
            val aend = tokens[i].endOffset
            val tokenSpan = spanIndex.findSpan(astart, aend)
            // A lexicon index outside 20..36863 is dropped to null here.
            val rid = lexicon.indexOf(s)?.takeIf { it in 20..36863 }
            // Only tokens in a span or holding a digit go through classifyToken. All other tokens
            // take the lexicon index directly, or 0 when it was dropped.
            val vt = if (tokenSpan != null || s.any { it.isDigit() }) {
                VietnameseSuggestor.classifyToken(t, s, tokenSpan?.kind, rid)
            } else {
                rid ?: 0
            }
            // Both isVi and isPrefix need this id range. isVi also needs lexicon.isValid, while
            // isPrefix needs only lexicon.contains.
            val viValid = vt in 20..36863
            isVi[i] = viValid && lexicon.isValid(s)
            isPrefix[i] = viValid && lexicon.contains(s)
            // English word: contiguous a-z ASCII with lexicon entries.
            isEn[i] = s.isNotEmpty() &&
                s.all { it in 'a'..'z' } &&
                lexicon.lookup(s).isNotEmpty()

            // Mixed case not at the start of a line or sentence.
            val lineBreak = i > 0 && containsLineBreak(tokens[i - 1].endOffset, astart, source)
            // Keeps a capitalized word only where its position does not explain the capital: it
            // must follow another token on the same line, and that token must not be one of
            // sentenceEnds.
            val preserveMixedCase = isMixedCase[i] && i > 0 && !lineBreak &&
                tokens[i - 1].surface !in sentenceEnds

            // Mixed case followed by another mixed-case token.
            val hasMixedCaseNeighbor = isMixedCase[i] && i + 1 < n && isMixedCase[i + 1]
            // The only letter token is a capitalized word: "A" then lowercase a-z.
            val isShortCapsWord = asciiCount == 1 &&
                t.isNotEmpty() && t[0] in 'A'..'Z' &&
                (1 until t.length).all { t[it] in 'a'..'z' }
            // Ranges in span are inclusive, while the token covers startOffset until endOffset.
            // For example, range 5..7 and a token at 7 until 10 overlap because 7 <= 7 and 5 < 10.
            // Empty ranges are ignored, and tokens whose form is in devTerms count as covered too.
            val spanCovered = tokenSpan != null ||
                span.any { m -> !m.isEmpty() && astart <= m.last && m.first < aend } ||
                s in devTerms
            isSpan[i] = spanCovered
            // Any one of these reasons keeps the token out of the model's edits, unless a later
            // step clears it.
            preserveByGrammar[i] = spanCovered || isShortCapsWord || preserveMixedCase || hasMixedCaseNeighbor || isAllCaps[i]
            isStop[i] = s in stopWords
            // A valid Vietnamese token is checked unless it is also an English word that no
            // grammar reason keeps.
            shouldCheck[i] = isVi[i] && (!isEn[i] || preserveByGrammar[i])
        }

        // Broken-region detection: runs of two or more all-caps tokens on one
        // line, outside spans, made only of known forms and containing a
        // trigger, are no longer kept for their case.
        val isBroken = BooleanArray(n)
        // Scans maximal runs of all-caps tokens outside spans. start jumps past each run, so every
        // token is visited once.
        var start = 0
        while (start < n) {
            if (!isAllCaps[start] || isSpan[start]) { start++; continue }

            var end = start
            // The run stops at the first token that is not all caps or is covered, or at a line
            // break between neighbours; end always moves past start at least once.
            while (end < n &&
                isAllCaps[end] &&
                !isSpan[end] &&
                (end == start || !containsLineBreak(tokens[end - 1].endOffset, tokens[end].startOffset, source))
            ) {
                end++
            }
            // A single all-caps token is never marked broken here.
            if (end - start >= 2) {
                var hasEnglish = false
                var covered = true
                for (i in start until end) {
                    // Every token must be a known English word or a valid prefix, so one unknown
                    // token rules out the whole run.
                    if (!isEn[i] && !isPrefix[i]) { covered = false; break }
                    // hasEnglish marks a trigger: a token that is not valid Vietnamese, a listed
                    // syllable, or the start of a listed pair. Example: "CAM ON" is broken when
                    // both tokens are known and their normalized forms make the pair cam, on.
                    if (!isVi[i] || norm[i] in syllables) hasEnglish = true
                    if (i + 1 < end && Pair(norm[i], norm[i + 1]) in syllablePairs) hasEnglish = true
                }
                if (covered && hasEnglish) {
                    for (i in start until end) isBroken[i] = true
                }
            }
            start = end
        }

        // isKeep: tokens left out of the model's edits.
        val isKeep = preserveByGrammar.copyOf()
        for (i in isBroken.indices) {
            if (!isBroken[i]) continue
            isKeep[i] = false
            // Broken tokens lose their grammar reason, so checking falls back to valid Vietnamese
            // that is not English.
            shouldCheck[i] = isVi[i] && !isEn[i]
        }

        // Isolated clusters: runs of at least 3 Vietnamese or stop-word tokens
        // with at least 2 checked or stop-word tokens are kept, together with
        // one neighbour on each side that is not a valid prefix.
        var anyIsolated = false
        // Scans maximal runs of tokens that are valid Vietnamese or stop words, moving to
        // clusterEnd after each run.
        var isoStart = 0
        while (isoStart < n) {
            if (!isVi[isoStart] && !isStop[isoStart]) { isoStart++; continue }
            var clusterEnd = isoStart
            while (clusterEnd < n && (isVi[clusterEnd] || isStop[clusterEnd])) clusterEnd++
            if (clusterEnd - isoStart >= 3) {
                var first = -1
                var count = 0
                var anyChecked = false
                var last = -1
                for (i in isoStart until clusterEnd) {
                    val checked = shouldCheck[i]
                    // Only checked tokens and stop words count; first and last bound the stretch
                    // that will be kept.
                    if (checked || isStop[i]) {
                        if (first < 0) first = i
                        count++
                        last = i
                        if (checked) anyChecked = true
                    }
                }
                // Needs two counted tokens including a checked one, or at least three counted
                // tokens that are all stop words.
                if (count >= 2 && (anyChecked || count >= 3)) {
                    var reachStart = first
                    var reachEnd = last + 1
                    // Widens the kept stretch by one token on each side when that neighbour is
                    // inside the cluster and not a valid prefix. Example: a cluster 0..4 with
                    // counted tokens at 1 and 3 keeps 1..3, plus 0 if !isPrefix[0] and 4 if
                    // !isPrefix[4].
                    if (reachStart > isoStart && !isPrefix[reachStart - 1]) reachStart--
                    if (reachEnd < clusterEnd && !isPrefix[reachEnd]) reachEnd = last + 2
                    for (i in reachStart until reachEnd) isKeep[i] = true
                    // Any kept cluster disables the broken-region trigger, both for the whole text
                    // and for each chunk.
                    anyIsolated = true
                }
            }
            isoStart = clusterEnd
        }

        // ── Phase 2: English boundary detection ────────────────────────

        // Forms of unkept known tokens that are not valid Vietnamese.
        val viForms = HashSet<String>(min(n, 16))
        var viCount = 0
        var unkeptCount = 0
        var enCount = 0
        var foreignCount = 0
        var anySyllableHit = false
        var anyPairHit = false
        var lastVNIdx = -1
        // Counts only tokens whose normalized form is all letters. Kept tokens still count toward
        // enCount and foreignCount.
        for (i in 0 until n) {
            if (!allAscii[i]) continue
            enCount++
            val known = isEn[i] || isPrefix[i]
            // A token that is neither an English word nor a valid prefix is foreign; any foreign
            // token blocks brokenRegionTrigger.
            if (!known) foreignCount++
            if (isKeep[i]) continue
            unkeptCount++
            if (!known) {
                lastVNIdx = i
                continue
            }
            viCount++
            val nrm = norm[i]
            // Known forms that are not valid Vietnamese are collected by distinct value; valid
            // forms matter only when listed in syllables.
            if (!isVi[i]) {
                viForms.add(nrm)
            } else if (nrm in syllables) {
                anySyllableHit = true
            }
            // A pair counts only when the next token is also unkept and all letters.
            if (i + 1 < n && !isKeep[i + 1] && allAscii[i + 1]) {
                val pair = Pair(nrm, norm[i + 1])
                if (pair in syllablePairs) {
                    anyPairHit = true
                }
            }
            lastVNIdx = i
        }
        // True when the text has exactly one all-letter token and that token is unkept.
        val singleToken = enCount == 1 && unkeptCount == 1 && lastVNIdx >= 0
        // A single letter token, unkept, that is an English word but not valid Vietnamese.
        val allKept = singleToken &&
            !isVi[lastVNIdx] && isEn[lastVNIdx] &&
            tokens[lastVNIdx].surface == norm[lastVNIdx]
        // Otherwise: only known forms, no isolated cluster, at least two unkept
        // known tokens and some trigger among them.
        val brokenRegionTrigger = !singleToken &&
            foreignCount == 0 &&
            !anyIsolated &&
            viCount >= 2 &&
            (viForms.isNotEmpty() || anySyllableHit || anyPairHit)
        // Two distinct forms in viForms trigger the search on their own. Foreign tokens and
        // isolated clusters block only brokenRegionTrigger, not this rule.
        val shouldSearch = viForms.size >= 2 || allKept || brokenRegionTrigger

        // Without a trigger the model is never called.
        if (!shouldSearch) return text
        val edits = ArrayList<ProposedEdit>()
        var cs = 0
        while (cs < tokens.size) {
            // Chunks hold at most 48 tokens: 100 tokens give chunks 0 until 48, 48 until 96 and 96
            // until 100.
            val ce = min(tokens.size, cs + 48)
            val subTokens = tokens.subList(cs, ce)
            // Each chunk gets its own guard result. Its tokenCount, not subTokens.size, sizes all
            // per-token arrays below.
            val subGuardResult = VietnameseSuggestor.buildResult(
                spanIndex, subTokens, lexicon, fst, RestoreMode.EXPLICIT_STRIPPED_RESTORE
            )
            val subN = subGuardResult.tokenCount

            val chunkEdits: List<ProposedEdit> = run chunk@{
                // A chunk with no guarded tokens adds no edits.
                if (subN == 0) return@chunk emptyList()
                val subTokenCount = subTokens.size

                // A chunk that is not the whole text only goes to the model
                // when its own tokens show a trigger.
                if (cs != 0 || subTokenCount != n) {
                    // This test runs only when the text spans more than one chunk. It repeats the
                    // Phase 2 counting on the chunk's tokens with the same isKeep and known rules,
                    // while anyIsolated stays text-wide.
                    val subForms = HashSet<String>(min(subTokenCount, 16))
                    var subViCount = 0
                    var subUnkeptCount = 0
                    var subForeignCount = 0
                    var allSyllables = true
                    var subAnySyllableHit = false
                    var subAnyPairHit = false
                    for (i in 0 until subTokenCount) {
                        val ti = cs + i
                        if (!allAscii[ti]) continue
                        val known = isEn[ti] || isPrefix[ti]
                        if (!known) subForeignCount++
                        if (isKeep[ti]) continue
                        subUnkeptCount++
                        if (!known) {
                            // An unknown unkept token rules out the syllable-only trigger.
                            allSyllables = false
                            continue
                        }
                        subViCount++
                        val nrm = norm[ti]
                        // Non-Vietnamese known forms leave allSyllables as it is; a valid form
                        // outside syllables clears it.
                        if (!isVi[ti]) {
                            subForms.add(nrm)
                        } else if (nrm in syllables) {
                            subAnySyllableHit = true
                        } else {
                            allSyllables = false
                        }
                        if (i + 1 < subTokenCount && !isKeep[ti + 1] && allAscii[ti + 1]) {
                            val pair = Pair(nrm, norm[ti + 1])
                            if (pair in syllablePairs) subAnyPairHit = true
                        }
                    }
                    // The chunk triggers in three ways. It may hold two distinct non-Vietnamese
                    // forms. It may have one to four unkept all-letter tokens, no foreign token
                    // and allSyllables still true. Or it may meet the chunk version of
                    // brokenRegionTrigger.
                    val isTrigger = subForms.size >= 2 ||
                        (subUnkeptCount in 1..4 && subForeignCount == 0 && allSyllables) ||
                        (subForeignCount == 0 && !anyIsolated && subViCount >= 2 &&
                            (subForms.isNotEmpty() || subAnySyllableHit || subAnyPairHit))
                    if (!isTrigger) return@chunk emptyList()
                }

                // frozen marks tokens that are kept, locked, or have id 0, 5 or at least 36864. It
                // indexes isKeep by cs + k, so token k of the guard result must line up with token
                // cs + k of the text.
                val ids = subGuardResult.tokenIds
                val locked = subGuardResult.locked
                // Kept, locked or unclassified tokens get no candidates.
                val frozen = BooleanArray(subN) { k ->
                    isKeep[cs + k] || locked[k] || ids[k] == 0 || ids[k] == 5 || ids[k] >= 36864
                }
                val baseFlags = subGuardResult.tokenFlags
                // Every array the loop changes is a copy, which leaves subGuardResult as built.
                val flags = baseFlags.copyOf()
                val lockedOut = locked.copyOf()
                val candIds = subGuardResult.candidateIds.copyOf()
                val candMask = subGuardResult.candidateMask.copyOf()
                val candSources = subGuardResult.candidateSources.copyOf()
                val candTexts = subGuardResult.candidateTexts.copyOf()
                val hasCandidates = BooleanArray(subN)
                val outTokenTexts = subGuardResult.tokenTexts
                // Every row clears slots 1 to 7, so only candidates added here can ever be picked.
                for (k in 0 until subN) {
                    // Slot 0 holds the token itself; slots 1..7 are refilled below.
                    for (slot in 1 until 8) {
                        val idx = k * 8 + slot
                        candIds[idx] = 0
                        candMask[idx] = false
                        candSources[idx] = 0
                        candTexts[idx] = null
                    }
                    if (frozen[k]) {
                        lockedOut[k] = true
                        // Frozen rows are locked, and their flag byte gets 0x80 set and 0x40
                        // cleared; for example, 0x41 becomes 0x81.
                        flags[k] = ((baseFlags[k].toInt() and 0xff or 0x80) and 0x40.inv()).toByte()
                        continue
                    }
                    val ti = cs + k
                    val s = norm[ti]
                    val surface = outTokenTexts[k]
                    // Accepts a lowercase or capitalized ASCII word. An all-A-Z surface is
                    // accepted only when the token is in a broken run.
                    val shapeOk = surface.isNotEmpty() && (
                        (isBroken[ti] && surface.all { it in 'A'..'Z' }) ||
                            ((surface[0] in 'a'..'z' || surface[0] in 'A'..'Z') &&
                                (1 until surface.length).all { surface[it] in 'a'..'z' })
                        )
                    val candidates: List<Candidate> =
                        if (shapeOk && s.isNotEmpty() && s.all { it in 'a'..'z' }) {
                            // At most 7 candidates fit in slots 1 to 7.
                            val found = ArrayList<Candidate>(7)
                            val seen = HashSet<String>()
                            for (form in lexicon.lookup(s)) {
                                if (found.size >= 7) break
                                val cand = VietnameseSuggestor.normalizeText(form.trim())
                                // A form is taken when it differs from the token, strips back to
                                // it, is new, is not filtered out and has a lexicon id from 6 to
                                // 36863. Matches beyond the seventh are ignored.
                                if (cand != s && VietnameseSuggestor.stripDiacritics(cand) == s &&
                                    seen.add(cand) && !filter(cand)
                                ) {
                                    val id = lexicon.indexOf(cand)?.takeIf { it > 5 && it < 36864 }
                                    if (id != null) found.add(Candidate(id, cand))
                                }
                            }
                            found
                        } else {
                            emptyList()
                        }
                    if (candidates.isNotEmpty()) {
                        hasCandidates[k] = true
                        // Rows with candidates get flag bit 0x40 set, and their candidates fill
                        // slots 1 upward in lexicon order with source 16.
                        flags[k] = (baseFlags[k].toInt() and 0xff or 0x40).toByte()
                        for ((slot, cand) in candidates.withIndex()) {
                            val idx = k * 8 + slot + 1
                            candIds[idx] = cand.id
                            candMask[idx] = true
                            candSources[idx] = 16
                            candTexts[idx] = cand.text
                        }
                    }
                }
                // argMaxRows skips rows without candidates, and a chunk with no candidates at all
                // skips the model.
                if (!hasCandidates.any { it }) return@chunk emptyList()

                val batch = FeatureBatch(
                    subGuardResult.spanIndex, subGuardResult.mode, subGuardResult.seqLength,
                    ids, flags, candIds, candMask, candSources, lockedOut,
                    subGuardResult.starts, subGuardResult.ends, outTokenTexts, candTexts
                )
                val ranker = holder.ranker as CandidateRanker
                // A missing score array, or one not sized subN * 8, makes normalize itself return
                // null, because run is inline; edits from earlier chunks are dropped.
                val baseScores = ranker.score(batch)?.scores?.takeIf { it.size == subN * 8 } ?: return null
                // The first picks come from the plain scores, masked by candMask and limited to
                // rows with candidates.
                var best = argMaxRows(baseScores, candMask, hasCandidates, subN)
                // previous starts as all zeros, so when no row picks a candidate the loop below
                // never runs.
                var previous = IntArray(subN)
                val outTexts = batch.tokenTexts
                val outEnds = batch.ends
                val outStarts = batch.starts
                // Re-score with each picked candidate swapped into slot 0 until
                // the picks settle or the pass limit is reached.
                if (2 <= passes) {
                    var pass = 2
                    // With passes at 2, the first iteration reaches pass == passes and breaks, so
                    // at most one re-score is made.
                    while (!best.contentEquals(previous)) {
                        val swappedIds = batch.tokenIds.copyOf()
                        val origCandIds = batch.candidateIds
                        val swappedCandIds = origCandIds.copyOf()
                        val origMask = batch.candidateMask
                        val swappedMask = origMask.copyOf()
                        val swappedSources = batch.candidateSources.copyOf()
                        val origTexts = batch.candidateTexts
                        val swappedTexts = origTexts.copyOf()
                        for (k in best.indices) {
                            val pick = best[k]
                            if (pick == 0) continue
                            val base = k * 8
                            val chosen = base + pick
                            // For each picked row, slot 0 and the chosen slot trade ids, masks and
                            // texts, and the token id becomes the candidate's. The pick now in
                            // slot 0 gets source 1, and the moved original gets source 16.
                            // Example: pick 3 in row 2 swaps indices 16 and 19.
                            swappedIds[k] = origCandIds[chosen]
                            swappedCandIds[chosen] = origCandIds[base]
                            swappedCandIds[base] = origCandIds[chosen]
                            swappedMask[chosen] = origMask[base]
                            swappedMask[base] = origMask[chosen]
                            swappedSources[base] = 1
                            swappedSources[chosen] = 16
                            swappedTexts[chosen] = origTexts[base]
                            swappedTexts[base] = origTexts[chosen]
                        }
                        // Flags and locks stay those of the first batch; only the ids, candidate
                        // arrays and texts reflect the swap.
                        val swappedScores = ranker.score(
                            FeatureBatch(
                                batch.spanIndex, batch.mode, batch.seqLength,
                                swappedIds, batch.tokenFlags, swappedCandIds, swappedMask, swappedSources,
                                batch.locked, outStarts, outEnds, outTexts, swappedTexts
                            )
                        )?.scores?.takeIf { it.size == subN * 8 } ?: return null
                        // Map the swapped scores back to the original slot order.
                        var merged = swappedScores.copyOf()
                        // Swapping slot 0 and the pick back puts each score at its original slot,
                        // so merged lines up with baseScores and candMask.
                        for (k in 0 until subN) {
                            val pick = best[k]
                            if (pick != 0) {
                                val base = k * 8
                                val chosen = pick + base
                                merged[base] = swappedScores[chosen]
                                merged[chosen] = swappedScores[base]
                            }
                        }
                        // Blend 0 ignores the re-score, and 1 keeps it alone. For example, blend
                        // 0.25 with merged 2.0 and base 4.0 gives 0.5 + 3.0 = 3.5.
                        if (rerankBlend <= 0f) {
                            merged = baseScores
                        } else if (rerankBlend < 1f) {
                            val blended = FloatArray(baseScores.size)
                            for (idx in blended.indices) {
                                blended[idx] = merged[idx] * rerankBlend + (1f - rerankBlend) * baseScores[idx]
                            }
                            merged = blended
                        }
                        val next = argMaxRows(merged, candMask, hasCandidates, subN)
                        if (pass == passes) {
                            best = next
                            break
                        }
                        previous = best
                        best = next
                        pass++
                    }
                }

                val out = ArrayList<ProposedEdit>()
                for (k in 0 until subN) {
                    val pick = best[k]
                    if (pick == 0) continue
                    // Picks are read against the first batch's candidate texts, because merged was
                    // mapped back to that slot order.
                    val replacement = candTexts[k * 8 + pick] ?: continue
                    val original = outTexts[k]
                    // The replacement takes the original surface's casing, and an edit is made
                    // only when that changes the text.
                    val matched = VietnameseSuggestor.matchCase(original, replacement)
                    if (matched != original) {
                        out.add(ProposedEdit(outStarts[k], outEnds[k], matched))
                    }
                }
                out
            }
            edits.addAll(chunkEdits)
            cs = ce
        }

        if (edits.isEmpty()) return text

        // Apply all edits when they pass together; otherwise keep the subsets
        // found by bisection.
        val sorted = edits.sortedWith(compareBy<ProposedEdit> { it.start })
        var result = tryJoin(spanIndex, text, options, sorted)
        if (result == null) {
            // A single failing edit cannot be split, so the input is returned unchanged.
            if (sorted.size <= 1) {
                result = text
            } else {
                // depth counts the tryJoin calls made by bisection. accepted holds kept edits in
                // start order, and partial holds the text from the last passing join.
                var depth = 0
                val accepted = ArrayList<ProposedEdit>(sorted.size)
                var partial: String = text

                // Bisect the edits, keeping each half that passes together with
                // the edits already kept.  At most 32 checks are made.
                fun splitMerge(part: List<ProposedEdit>) {
                    // Every check joins accepted with a whole half, so a half is kept only when it
                    // fits with everything kept before it.
                    if (part.size <= 1 || depth >= 32) return
                    val mid = part.size / 2
                    val lhs = part.subList(0, mid)
                    val rhs = part.subList(mid, part.size)
                    val sizeBefore = accepted.size
                    if (depth < 32) {
                        depth++
                        val joined = tryJoin(spanIndex, text, options, accepted + lhs)
                        if (joined != null) {
                            accepted.addAll(lhs)
                            partial = joined
                        } else if (lhs.size > 1) {
                            splitMerge(lhs)
                        }
                    }
                    if (depth >= 32) return
                    // When lhs was kept whole, rhs is tried only in smaller pieces. A lone rhs
                    // edit is skipped, because accepted plus that edit equals a set already found
                    // failing. Example: edits e0 to e3 fail together, e0 and e1 pass, then e0 to
                    // e2 pass, and e3 is not tried.
                    if (accepted.size == sizeBefore + lhs.size) {
                        // All of lhs was kept, so lhs and rhs together already failed.
                        if (rhs.size > 1) splitMerge(rhs)
                    } else {
                        // Otherwise part of lhs was dropped, so rhs is tried whole against the
                        // current accepted before any split.
                        depth++
                        val joined = tryJoin(spanIndex, text, options, accepted + rhs)
                        if (joined != null) {
                            accepted.addAll(rhs)
                            partial = joined
                        } else if (rhs.size > 1) {
                            splitMerge(rhs)
                        }
                    }
                }

                splitMerge(sorted)
                // Passing edits are already applied in partial; when none passed, partial is still
                // the input text.
                result = partial
            }
        }
        return result
    }

    /**
     * Applies [subset] when its edits are allowed and the result keeps the
     * facts of [text]; returns the new text, otherwise `null`.
     */
    fun tryJoin(
        spanIndex: SpanIndex,
        text: String,
        options: Options,
        subset: List<ProposedEdit>,
    ): String? {
        // Edits that fail checkEdits are rejected before any text is built.
        val candidate = if (RewriteUtils.checkEdits(spanIndex, subset) != EditVerdict.ALLOWED) {
            null
        } else {
            // Passed in descending start order, so applying the edits back to front leaves the
            // offsets of the edits still to apply unchanged.
            RewriteUtils.applyEdits(spanIndex.text, subset.sortedWith(compareByDescending<ProposedEdit> { it.start }))
        }
        if (candidate == null) return null
        // The rewrite is accepted only when compareFacts reports no violations between the input
        // text and the rewritten one; any violation rejects the whole subset.
        return if (RewriteUtils.compareFacts(text, candidate, options).violations.isEmpty()) candidate else null
    }

    /** A lexicon form offered to the model, with its lexicon id. */
    class Candidate(val id: Int, val text: String)
}
