package app.vietnamese

/**
 * WordLists — comparison, classifier, confusable and comparative word sets.
 */

object WordLists {

    /** Classifier words. */
    val classifierWords: HashSet<String> = parseWordSet(
        "hợp đồng, phòng, tầng, nhà, xe, đơn, mục, điều, trang, bài, " +
        "hóa đơn, hoá đơn, đơn hàng, biên bản, quyết định, công văn, " +
        "tài khoản, căn hộ, chuyến bay, thông tư, nghị định, " +
        "quận, câu, chương, khoản, căn, lô, tổ, ngõ, hẻm, " +
        "lớp, cổng, tuyến, chuyến, mã, bàn, tập"
    )

    /** Comparison key words. */
    val comparisonWords: HashSet<String> = parseWordSet(
        "với, voi, sánh, sanh"
    )

    /** Confusable word families. */
    val confusableWords: HashSet<String> = parseWordSet(
        "affect, effect, their, there, they're, your, you're, its, it's, " +
        "accept, except, lose, loose, advice, advise, principal, principle, " +
        "complement, compliment, weather, whether, ensure, insure, " +
        "who, whom, peace, piece, break, brake, hear, here"
    )

    /** Comparative/superlative markers. */
    val comparativeWords: HashSet<String> = parseWordSet(
        "more, less, better, worse, rather, fewer, greater, higher, " +
        "lower, bigger, smaller, faster, slower, older, younger, " +
        "easier, harder, longer, shorter, cheaper, other"
    )

    /** Spelling candidate. */
    class Candidate(
        val text: String,
        val source: ProposalSource,
        val confusionClass: Tone?,
        val score: Double,
        val flagged: Boolean
    )

    /** Check if any word with code 0 carries characters from U+00C0 up. */
    fun hasFlaggedEntry(words: ArrayList<WordInfo>): Boolean {
        // Only entries with code 0 are considered; any other code is ignored here.
        return words.any { w -> w.code == 0 && w.hasDiacritics }
    }

    /** Whether the slate's text may take tone corrections: one of its words already carries diacritics. */
    fun isCorrectableSlate(words: ArrayList<WordInfo>): Boolean = hasFlaggedEntry(words)

    class WordInfo(
        val word: String,
        val start: Int,
        val end: Int,
        val code: Int
    ) {
        /**
         * 192 is U+00C0. Any character at or above it counts, including non-Latin scripts, not
         * only accented letters.
         */
        val hasDiacritics: Boolean = word.any { it.code >= 192 }

        /** A word (code 0) that itself carries diacritics, so the confusion graph may be asked for it. */
        val graphEligible: Boolean get() = code == 0 && hasDiacritics
    }

    /**
     * Only commas split, so multi-word entries keep their inner spaces. Blanks are dropped and
     * duplicates merged: "a, , b, a" gives {a, b}.
     */
    fun parseWordSet(csv: String): HashSet<String> =
        csv.split(',')
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .toHashSet()
}
