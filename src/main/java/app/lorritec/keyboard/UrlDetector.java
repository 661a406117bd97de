package app.lorritec.keyboard;

import d4.IntRange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.ranges.RangesKt;

/**
 * Finds the URL fragment or query parameter around the cursor.
 */
public final class UrlDetector {

    /** A scheme prefix or "www." that starts a URL. */
    public static final Regex urlPattern =
            new Regex("(?i)(?<![a-z0-9+.\\-])(?:[a-z][a-z0-9+.\\-]*://|www\\.)");

    /** A query parameter name followed by "=". */
    public static final Regex queryParamPattern =
            new Regex("[?&][^\\s?&#=]+=");

    /** Closing bracket to its opening bracket. */
    public static final Object bracketPairs;

    static {
        J3.g_2[] pairs = new J3.g_2[4];
        pairs[0] = new J3.g_2<>(')', '(');
        pairs[1] = new J3.g_2<>(']', '[');
        pairs[2] = new J3.g_2<>('}', '{');
        pairs[3] = new J3.g_2<>('>', '<');
        // Keyed by the closing bracket, so a trailing character can be looked up directly to find
        // the opener that would balance it.
        bracketPairs = K3.K_2.o0(pairs);
    }

    /**
     * Span of the URL fragment or query parameter at {@code cursor}, or {@code null} if the
     * cursor isn't inside one. When the cursor follows whitespace, the span ends at the cursor.
     */
    public static IntRange findUrlSpan(String text, int cursor,
                                       boolean docIsStart, boolean docEnd) {
        int clampedCursor = RangesKt.coerceIn(cursor, 0, text.length());
        int runStart = clampedCursor;
        // Step back over whitespace before the cursor.
        while (runStart > 0 && H.i0_2.i(runStart, 1, text)) {
            runStart--;
        }
        // Nothing is left before the cursor to scan, so there is no span.
        if (runStart == 0) return null;
        // When true, the run is not extended past the cursor and the returned span is cut at the
        // cursor.
        boolean midTypingProhibited = runStart < clampedCursor;
        // Start of the word ending at runStart.
        int wordStart = runStart;
        while (wordStart > 0 && !H.i0_2.i(wordStart, 1, text)) {
            wordStart--;
        }
        // A word reaching the start of the text is accepted only when docIsStart is set.
        if (wordStart == 0 && !docIsStart) return null;
        int runEnd = runStart;
        if (!midTypingProhibited) {
            while (runEnd < text.length() && !CharsKt.isWhitespace(text.charAt(runEnd))) {
                runEnd++;
            }
            // Likewise, a run reaching the end of the text is rejected unless docEnd is set.
            if (runEnd == text.length() && !docEnd) return null;
        }
        CharSequence run = text.subSequence(wordStart, runEnd);
        MatchResult schemeMatch = urlPattern.find(run, 0);
        int urlStart;
        if (schemeMatch != null) {
            urlStart = schemeMatch.getRange().getFirst() + wordStart;
        } else {
            // No scheme: skip leading brackets and quotes.
            int idx = wordStart;
            while (idx < runEnd && StringsKt.contains("([{<\"'\u201c\u2018", text.charAt(idx), false)) {
                idx++;
            }
            urlStart = idx;
        }
        // The URL must start before the cursor; a start found at or after it gives no span.
        if (urlStart >= runStart) return null;
        int bodyStart = schemeMatch != null ? wordStart + schemeMatch.getRange().getLast() + 1 : urlStart;
        // Drop trailing punctuation and unbalanced closing brackets.
        while (runEnd > bodyStart) {
            char last = text.charAt(runEnd - 1);
            boolean shouldCut;
            Character matchingOpen = (Character) ((Map) bracketPairs).get(last);
            if (matchingOpen != null) {
                int closes = 0;
                for (int i = bodyStart; i < runEnd; i++) {
                    if (text.charAt(i) == last) closes++;
                }
                int opens = 0;
                for (int i = bodyStart; i < runEnd; i++) {
                    if (text.charAt(i) == matchingOpen.charValue()) opens++;
                }
                // A closing bracket is cut only when it outnumbers its opener in the body, so
                // "(a)" keeps its ")" while "a)" loses it.
                shouldCut = closes > opens;
            } else {
                shouldCut = StringsKt.contains(".,;:!'\"\u201c\u201d\u2018\u2019", last, false);
            }
            if (shouldCut) {
                runEnd--;
            } else {
                break;
            }
        }
        // Trimming can pull the end back before the cursor, and then there is no span.
        if (runStart > runEnd) return null;
        // Without a scheme, the text must contain a query parameter.
        if (schemeMatch == null && !queryParamPattern.containsMatchIn(text.subSequence(urlStart, runEnd))) {
            return null;
        }
        int fragAt = -1;
        for (int i = bodyStart; i < runEnd; i++) {
            if (text.charAt(i) == '#') {
                fragAt = i;
                break;
            }
        }
        int fragLimit = fragAt < 0 ? runEnd : fragAt;
        // Cursor inside the fragment: the fragment is the span.
        if (fragAt >= 0 && fragAt < runStart) {
            return d4.l_2.o0(fragAt, !midTypingProhibited ? runEnd : clampedCursor);
        }
        int queryAt = -1;
        for (int i = bodyStart; i < fragLimit; i++) {
            if (text.charAt(i) == '?') {
                queryAt = i;
                break;
            }
        }
        // A '?' at or after the cursor puts the cursor in the path, not in the query.
        if (queryAt >= runStart) return null;
        // Without '?', urlStart - 1 serves as the first separator, so the first segment starts at
        // urlStart.
        int recoveredSpanStart = queryAt >= 0 ? queryAt : urlStart - 1;
        List<Integer> splits = new ArrayList<>();
        splits.add(recoveredSpanStart);
        for (int i = recoveredSpanStart + 1; i < fragLimit; i++) {
            if (text.charAt(i) == '&') splits.add(i);
        }
        // Last separator before the cursor.
        int startSeg = -1;
        for (int j = splits.size() - 1; j >= 0; j--) {
            if (splits.get(j) < runStart) {
                startSeg = j;
                break;
            }
        }
        // Cursor right after a separator with more text following: take the preceding parameter.
        if (startSeg >= 1 && runStart == splits.get(startSeg) + 1) {
            int following = startSeg + 1;
            if (runStart < (following < splits.size() ? splits.get(following) : fragLimit)) {
                startSeg--;
            }
        }
        // Without "?", the first segment counts only if it holds a "=".
        if (queryAt < 0 && startSeg == 0) {
            if (splits.size() == 1) return null;
            boolean startsWithParam = false;
            for (int i = urlStart, end = splits.get(1); i < end; i++) {
                if (text.charAt(i) == '=') {
                    startsWithParam = true;
                    break;
                }
            }
            if (!startsWithParam) return null;
        }
        IntRange span = startSeg + 1 < splits.size()
                ? d4.l_2.o0(splits.get(startSeg) + 1, splits.get(startSeg + 1) + 1)
                : d4.l_2.o0(splits.get(startSeg), fragLimit);
        return midTypingProhibited ? d4.l_2.o0(span.e, clampedCursor) : span;
    }
}
