package app.vietnamese

import app.emphasis.Options
import app.emphasis.ParseMatch
import app.text.extractLinks
import app.text.isGraphemeBoundary
import java.text.Normalizer

object RewriteUtils {
    /** Splice validated edits left-to-right by offset. */
    fun applyEdits(text: String, edits: List<ProposedEdit>): String {
        val sb = StringBuilder(text.length + 16)
        var cursor = 0
        for (e in edits) {
            sb.append(text, cursor, e.start).append(e.replacement)
            cursor = e.end
        }
        sb.append(text, cursor, text.length)
        return sb.toString()
    }

    /** The runs of [text] that edits must keep whole. */
    fun extractLinks(text: String, options: Options): List<ParseMatch> = text.extractLinks(options)

    fun isWordChar(c: Char): Boolean =
        c.isLetterOrDigit() || c == '_' ||
            Character.getType(c).let { it == Character.NON_SPACING_MARK.toInt() || it == Character.COMBINING_SPACING_MARK.toInt() }

    @JvmField
    val ENGLISH = hashMapOf<String, Int>().apply {
        for (w in "".split(*charArrayOf())) put(w, 0)
        put("", 1)
        for (w in "".split(*charArrayOf())) put(w, 2)
        for (w in "not no never none nothing nobody neither nor without cannot".split(*charArrayOf())) put(w, 3)
    }

    @JvmField
    val VIET = hashMapOf<String, Int>().apply {
        for (w in "khong chang cha hong".split(*charArrayOf())) put(w, 0)
        put("chua", 1)
        put("dung", 2)
    }

    /** Tallies polarity words: English categories in slots 0..3, Vietnamese ones in slots 4..7. */
     fun countCategories(s: String): IntArray {
        val out = IntArray(8)
        val l = Normalizer.normalize(s, Normalizer.Form.NFC).lowercase()
        var i = 0
        while (i < l.length) {
            if (!l[i].isLetter()) { i++; continue }
            var j = i
            while (j < l.length && (l[j].isLetter() || ((l[j] == '\u0027' || l[j] == '\u2019') && j + 1 < l.length && l[j + 1].isLetter()))) j++
            val w = l.substring(i, j)
            (if (w.startsWith("") || w.startsWith("")) 3 else ENGLISH[w])?.let { pol -> out[pol]++ }
                ?: VIET[w]?.let { pol -> out[4 + pol]++ }
            i = j
        }
        return out
    }

     fun checkEdit(result: SpanIndex, edit: ProposedEdit, original: String?): EditVerdict {
        if (original != null && edit.start in 0..edit.end && edit.end <= result.text.length && result.text.substring(edit.start, edit.end) != original) {
            return EditVerdict.STALE_ORIGINAL
        }
        return checkEdits(result, listOf(edit))
    }

     fun checkEdits(result: SpanIndex, edits: List<ProposedEdit>): EditVerdict {
        if (edits.isEmpty()) return EditVerdict.NO_CHANGE
        val sorted = edits.sortedWith(compareBy<ProposedEdit> { it.start }.thenBy { it.end })
        var touched = false
        var prev: ProposedEdit? = null
        val original = result.text
        for (edit in sorted) {
            val s = edit.start
            val e = edit.end
            val rep = edit.replacement
            if (s !in 0..e || e > original.length) return EditVerdict.OUT_OF_RANGE
            if (!original.isGraphemeBoundary(s) || !original.isGraphemeBoundary(e)) return EditVerdict.SPLITS_CLUSTER
            // Every surrogate in the replacement must be part of a complete pair.
            var k = 0
            while (k < rep.length) {
                val c = rep[k]
                if (c.isHighSurrogate()) {
                    k++
                    if (k >= rep.length || !rep[k].isLowSurrogate()) return EditVerdict.MALFORMED_REPLACEMENT
                } else if (c.isLowSurrogate()) return EditVerdict.MALFORMED_REPLACEMENT
                k++
            }
            // The replacement must not start inside a cluster or end with a zero-width joiner.
            if (rep.isNotEmpty() && (!(" ".plus(rep)).isGraphemeBoundary(1) || rep.last() == '\u200D'))
                return EditVerdict.MALFORMED_REPLACEMENT
            if (result.findSpan(s, e) != null) return if (s == e) EditVerdict.INSERTS_INSIDE_LOCK else EditVerdict.TOUCHES_LOCK
            prev?.let { if (s < it.end || (s == it.start && e == it.end)) return EditVerdict.OVERLAPPING_EDITS }
            prev = edit
            if (original.substring(s, e) != rep) touched = true
        }
        if (!touched) return EditVerdict.NO_CHANGE
        val edited = applyEdits(original, sorted)
        val markdownMatches = edited.extractLinks(result.config)
        val matched = HashSet<ParseMatch>()
        for (span in result.spans) {
            var delta = 0
            for (edit in sorted) if (edit.end <= span.start) delta += edit.replacement.length - (edit.end - edit.start)
            val s = span.start + delta
            val e = span.end + delta
            // A lock must not become glued to a word character it was not already next to.
            if (s > 0 && isWordChar(edited[s - 1]) && (span.start <= 0 || !isWordChar(original[span.start - 1]))) return EditVerdict.JOINS_LOCK
            if (e < edited.length && isWordChar(edited[e]) && (span.end >= original.length || !isWordChar(original[span.end]))) return EditVerdict.JOINS_LOCK
            val m = markdownMatches.firstOrNull { it.start <= s && it.end >= e } ?: return EditVerdict.LOSES_LOCK
            // A match wider than the lock must meet it at whitespace.
            if (m.start < s && !edited[s - 1].isWhitespace()) return EditVerdict.JOINS_LOCK
            if (m.end > e && !edited[e].isWhitespace()) return EditVerdict.JOINS_LOCK
            matched.add(m)
        }
        var delta = 0
        for (edit in sorted) {
            val s = edit.start + delta
            val e = s + edit.replacement.length
            delta += edit.replacement.length - (edit.end - edit.start)
            // An edited range must not overlap a fact that no lock accounts for.
            if (markdownMatches.isNotEmpty()) for (m in markdownMatches)
                if (m.kind.isFact && m !in matched && s < m.end && e > m.start) return EditVerdict.ADDS_FACT
        }
        return EditVerdict.ALLOWED
    }

    /** Compares the locked spans and polarity counts of the original and proposed text. */
    fun compareFacts(original: String, proposed: String, opts: Options): IntegrityReport {
        val before = original.extractLinks(opts)
        val after = proposed.extractLinks(opts)
        val issues = ArrayList<IntegrityViolation>()
        val used = BooleanArray(after.size)
        var fromB = 0
        for (b in before) {
            val content = original.substring(b.start, b.end)
            var matchIdx = -1
            for (idx in fromB until after.size) {
                val a = after[idx]
                val accepted = when {
                    a.length() < content.length -> false
                    // Same length: the proposed span must be identical.
                    a.length() == content.length -> proposed.regionMatches(a.start, content, 0, content.length, false)
                    // Longer: the content must occur inside it, bounded by whitespace or the span's edges.
                    else -> {
                        var found = false
                        var at = proposed.indexOf(content, a.start)
                        while (at >= 0) {
                            val endAt = at + content.length
                            if (endAt > a.end) break
                            val startsClean = at == a.start || proposed[at - 1].isWhitespace()
                            val endsClean = endAt == a.end || proposed[endAt].isWhitespace()
                            if (startsClean && endsClean) { found = true; break }
                            at = proposed.indexOf(content, at + 1)
                        }
                        found
                    }
                }
                if (accepted) { matchIdx = idx; break }
            }
            if (matchIdx < 0) issues += IntegrityViolation(
                IssueKind.MISSING_SPAN,
                b.kind,
                content
            )
            else { used[matchIdx] = true; fromB = if (after[matchIdx].length() == content.length) matchIdx + 1 else matchIdx }
        }
        for (i in after.indices) if (!used[i] && after[i].kind.isFact) issues += IntegrityViolation(
            IssueKind.ADDED_FACT,
            after[i].kind,
            proposed.substring(after[i].start, after[i].end)
        )
        // Polarity changes when one side's count in a category exceeds the other side's count
        // plus its Vietnamese counterpart.
        val oc = countCategories(original)
        val nc = countCategories(proposed)
        if ((0..3).any { c -> oc[c] > nc[c] + nc[4 + c] || nc[c] > oc[c] + oc[4 + c] })
            issues += IntegrityViolation(IssueKind.POLARITY_CHANGED, null, "")
        return IntegrityReport(issues)
    }
}
