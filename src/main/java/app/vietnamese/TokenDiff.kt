package app.vietnamese

import app.text.isGraphemeBoundary

object TokenDiff {

    /**
     * Split into tokens (word runs, whitespace runs incl. newlines, single other chars), cut only
     * at grapheme boundaries. Returns null once the token cap is exceeded.
     */
    private fun tokenize(s: String): ArrayList<String>? {
        // A match that ends inside a grapheme is not cut there. Its text stays pending and joins
        // the following matches until a match ends on a boundary.
        val out = ArrayList<String>()
        var start = 0
        for (match in TOKEN_PATTERN.findAll(s)) {
            val end = match.range.last + 1
            if (s.isGraphemeBoundary(end)) {
                // Checked before adding, so MAX_TOKENS tokens still succeed and only the next one
                // returns null.
                if (out.size == MAX_TOKENS) return null
                out.add(s.substring(start, end))
                start = end
            }
        }
        return out
    }

    /**
     * Word-level diff of [before] against [after]. Adjacent same-op spans are merged.
     * Identical non-empty inputs yield one UNCHANGED span; identical empty inputs yield no spans.
     */
    fun diff(before: String, after: String): List<DiffSpan> {
        // Equal inputs skip tokenizing and the table, which also covers inputs over the token cap.
        if (before == after) {
            return if (before.isEmpty()) emptyList() else listOf(DiffSpan(DiffOp.UNCHANGED, before))
        }
        val a = tokenize(before)
        val b = tokenize(after)
        if (a == null || b == null) {
            // Token-count cap exceeded: coarse diff (common prefix/suffix kept, cut at boundaries).
            val min = minOf(before.length, after.length)
            var pre = 0
            // Common prefix, then moved back until the cut is a grapheme boundary in both strings.
            while (pre < min && before[pre] == after[pre]) pre++
            while (!before.isGraphemeBoundary(pre) || !after.isGraphemeBoundary(pre)) pre--
            var suf = 0
            // The suffix is capped at min - pre so it cannot overlap the prefix. For "abc" and
            // "abXc": pre = 2 and suf = 1, giving removed "" and added "X".
            while (suf < min - pre && before[before.lastIndex - suf] == after[after.lastIndex - suf]) suf++
            while (!before.isGraphemeBoundary(before.length - suf) || !after.isGraphemeBoundary(after.length - suf)) suf--
            return listOf(
                DiffSpan(DiffOp.UNCHANGED, before.substring(0, pre)),
                DiffSpan(DiffOp.REMOVED, before.substring(pre, before.length - suf)),
                DiffSpan(DiffOp.ADDED, after.substring(pre, after.length - suf)),
                DiffSpan(DiffOp.UNCHANGED, before.substring(before.length - suf)),
            ).filter { it.text.isNotEmpty() }
        }
        // DP longest-common-subsequence over tokens.
        val dp = Array(a.size + 1) { IntArray(b.size + 1) }
        // Filled from the end, so dp[i + 1][j] and dp[i][j + 1] are ready. The extra last row and
        // column stay 0.
        for (i in a.indices.reversed()) {
            for (j in b.indices.reversed()) {
                // dp[i][j] is the longest common subsequence length of a[i..] and b[j..].
                dp[i][j] = if (a[i] == b[j]) dp[i + 1][j + 1] + 1 else maxOf(dp[i + 1][j], dp[i][j + 1])
            }
        }
        val raw = ArrayList<DiffSpan>()
        var i = 0
        var j = 0
        var cur = DiffOp.UNCHANGED
        val sb = StringBuilder()
        fun emit(op: DiffOp, token: String) {
            // A token with the same op as the buffer is appended to it, so each span is one
            // maximal run.
            if (op != cur && sb.isNotEmpty()) {
                raw.add(DiffSpan(cur, sb.toString()))
                sb.setLength(0)
            }
            cur = op
            sb.append(token)
        }
        while (i < a.size || j < b.size) {
            when {
                i < a.size && j < b.size && a[i] == b[j] -> {
                    emit(DiffOp.UNCHANGED, a[i]); i++; j++
                }
                // On a tie the removal wins, so within a changed region removed tokens come before
                // added ones.
                j >= b.size || (i < a.size && dp[i + 1][j] >= dp[i][j + 1]) -> {
                    emit(DiffOp.REMOVED, a[i]); i++
                }
                else -> {
                    emit(DiffOp.ADDED, b[j]); j++
                }
            }
        }
        // Flushes the last run. With no tokens nothing is added.
        if (sb.isNotEmpty()) raw.add(DiffSpan(cur, sb.toString()))
        return raw // adjacent same-op tokens are already merged
    }

    /** Token cap: longer inputs fall back to the coarse prefix/suffix diff. */
    private const val MAX_TOKENS = 300

    /**
     * Tokenizer: word runs (letters, digits, marks, connector punctuation), whitespace runs,
     * and single remaining characters.
     */
    private val TOKEN_PATTERN = Regex(
        "[\\p{L}\\p{N}\\p{M}\\p{Pc}]+|[\\p{Z}\\s]+|(?s:.)",
    )
}
