package app.lorritec.keyboard;

import android.view.inputmethod.InputConnection;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlin.collections.SetsKt;

/**
 * A committed word, with optional separator and suffix, directly before the cursor, together
 * with the editor state captured after the commit, so the word can later be replaced in place.
 */
public final class ComposingSpan {

    /**
     * The text before the cursor is expected to be word + separator + suffix, and every match
     * check builds it that way.
     */
    public final String word;

    /**
     * createSession sets this to a single space or to empty.
     */
    public final String suffix;

    /** Editor state captured right after the span was committed. */
    public final RequestState range;

    /**
     * createSession always passes an empty separator.
     */
    public final String separator;

    /** Number of characters before the cursor kept in a [RequestState]'s text. */
    public static final int MAX_SPAN_CHARS = 32;

    /** Longest word accepted by [ComposingSpanHelper.createSession]. */
    private static final int MAX_COMPOSING_CHARS = 4096;

    public ComposingSpan(
        String word,
        String suffix,
        RequestState range,
        String separator
    ) {
        this.word = word;
        this.suffix = suffix;
        this.range = range;
        this.separator = separator;
    }

    /** Verifies that [range] and its text shape still describe the current editor selection. */
    public final boolean commitIfMatches(InputConnection ic) {
        // A null capture counts as a mismatch. Equality with range means the selection has not
        // moved since the commit.
        RequestState a = RequestState.Companion.capture(ic);
        if (a != null && a.equals(range) && ComposingSpanHelper.isTextBeforeCursorMatch(ic,
            this.word + separator + this.suffix, a)) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the separator and suffix after the span with [word] plus the suffix, checking each
     * intermediate state with [beforeCommit]. Returns the resulting state, or null on any failure.
     */
    public final RequestState commitSuggestion(
        InputConnection ic,
        String word,
        Function1<? super RequestState, Boolean> beforeCommit
    ) {
        String str = this.separator;
        String str2 = this.suffix;
        RequestState requestState = this.range;
        Object objA;
        try {
            // Order matters: the original state is offered to beforeCommit, composing text is
            // finished, and the span is re-verified. All three happen before any edit, so a
            // failure leaves the editor untouched.
            if (!beforeCommit.invoke(requestState).booleanValue() || !ic.finishComposingText() || !commitIfMatches(ic)) {
                return null;
            }
            // Example: separator "" and suffix " " give length 1. With selectionStart 10, i2 = 9,
            // the start of the suffix. A negative i2 would point before the document start.
            int length = str.length() + str2.length();
            int i = requestState.selectionStart;
            int i2 = i - length;
            if (i2 < 0) {
                return null;
            }
            // Reads the separator and suffix plus up to MAX_SPAN_CHARS characters in front of
            // them, for the state built below.
            CharSequence textBeforeCursor = ic.getTextBeforeCursor(length + MAX_SPAN_CHARS, 0);
            if (textBeforeCursor == null) {
                return null;
            }
            String string = textBeforeCursor.toString();
            if (string == null) {
                return null;
            }
            RequestState requestStateA = RequestState.copyDefault(requestState, i2, requestState.selectionStart,
                StringsKt.takeLast(StringsKt.dropLast(string, length), MAX_SPAN_CHARS), str.concat(str2), 8);
            // Select the separator and suffix so the commit below replaces them
            if (length > 0) {
                // Each planned state goes to beforeCommit before the editor is changed to match
                // it.
                if (!beforeCommit.invoke(requestStateA).booleanValue()) {
                    return null;
                }
                try {
                    // A throw from setSelection is swallowed. The matches check below decides
                    // whether the selection took effect.
                    ic.setSelection(i2, i);
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                if (!requestStateA.matches(ic)) {
                    return null;
                }
            }
            // Example: word "cafe" with suffix " " gives str3 "cafe " (5 chars). With i2 = 9 the
            // cursor lands at 14.
            String str3 = word + str2;
            int i3 = i2 + str3.length();
            RequestState requestStateA2 = RequestState.copyDefault(
                requestStateA, i3, i3,
                StringsKt.takeLast(requestStateA.textBefore.concat(str3), MAX_SPAN_CHARS), "", 8);
            // The selection may already cover the separator and suffix, so it is put back before
            // giving up.
            if (!beforeCommit.invoke(requestStateA2).booleanValue()) {
                restoreSelection(ic, requestStateA);
                return null;
            }
            try {
                // A newCursorPosition of 1 places the cursor right after the inserted text, which
                // is where requestStateA2 expects it.
                ic.commitText(str3, 1);
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
            if (!requestStateA2.matches(ic)) {
                restoreSelection(ic, requestStateA);
                return null;
            }
            objA = requestStateA2;
        } catch (Throwable th2) {
            objA = ResultKt.createFailure(th2);
        }
        return (RequestState) (objA instanceof Result.Failure ? null : objA);
    }

    /**
     * Puts the original selection back when the editor still holds [requestState]'s selection
     * and the committed word is still in place before it.
     */
    public final void restoreSelection(InputConnection inputConnection, RequestState requestState) {
        // Only a non-collapsed selection that the editor still holds is restored. Otherwise the
        // editor is left alone.
        if (!requestState.isCollapsed() && requestState.matches(inputConnection)) {
            String str = this.word;
            // The extra character lets isWordBoundary see what sits before the word.
            int length = str.length() + 1;
            CharSequence textBeforeCursor = inputConnection.getTextBeforeCursor(length, 0);
            boolean atBoundary = false;
            if (textBeforeCursor != null) {
                String string = textBeforeCursor.toString();
                if (string != null) {
                    atBoundary = ComposingSpanHelper.isWordBoundary(string, requestState.selectionStart, str);
                }
            }
            if (atBoundary) {
                try {
                    RequestState requestState2 = this.range;
                    inputConnection.setSelection(requestState2.selectionStart, requestState2.selectionEnd);
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
            }
        }
    }

    public static final class ComposingSpanHelper {

        /**
         * Captures a span for [word] just committed before a collapsed cursor, or returns
         * null when the text before the cursor does not match.
         */
        public static ComposingSpan createSession(
            InputConnection ic,
            String word,
            boolean suffixIsWhitespace
        ) {
            // An empty word and a word over 4096 chars never get a span.
            if (word.length() == 0 || word.length() > MAX_COMPOSING_CHARS) {
                return null;
            }
            RequestState requestStateA = RequestState.Companion.capture(ic);
            if (requestStateA == null) {
                return null;
            }
            // Only a collapsed cursor qualifies. Any selection yields null.
            if (!requestStateA.isCollapsed()) {
                requestStateA = null;
            }
            if (requestStateA == null) {
                return null;
            }
            String str = suffixIsWhitespace ? " " : "";
            if (!isTextBeforeCursorMatch(ic, word + str, requestStateA)) {
                return null;
            }
            return new ComposingSpan(word, str, requestStateA, "");
        }

        /**
         * Checks [suffix] against the text before the cursor, read from the editor when it is
         * longer than the text kept in [request].
         */
        public static boolean isTextBeforeCursorMatch(InputConnection inputConnection, String suffix, RequestState request) {
            String string;
            // 32 is MAX_SPAN_CHARS, the size of the kept text. The +1 covers the character before
            // the suffix. Example: a 31-char suffix needs 32 and uses the kept text; a 32-char
            // suffix needs 33 and reads from the editor.
            if (suffix.length() + 1 > 32) {
                CharSequence textBeforeCursor = inputConnection.getTextBeforeCursor(suffix.length() + 1, 0);
                if (textBeforeCursor == null || (string = textBeforeCursor.toString()) == null) {
                    return false;
                }
            } else {
                string = StringsKt.takeLast(request.textBefore, suffix.length() + 1);
            }
            return isWordBoundary(string, request.selectionStart, suffix);
        }

        /**
         * Returns true when [textBeforeCursor] ends with [suffix] and the character before it,
         * if any, does not continue a word.
         */
        public static boolean isWordBoundary(String textBeforeCursor, int cursorStart, String suffix) {
            if (!StringsKt.endsWith(textBeforeCursor, suffix, false)) {
                return false;
            }
            // When cursorStart equals the suffix length, the suffix begins at offset 0 and nothing
            // precedes it, so it counts as a boundary.
            if (cursorStart != suffix.length()) {
                if (cursorStart <= suffix.length() || textBeforeCursor.length() <= suffix.length()) {
                    return false;
                }
                // Index of the character just before the suffix. Example: text "ab cat" with
                // suffix "cat" gives index 2, a space.
                int length = (textBeforeCursor.length() - suffix.length()) - 1;
                char cCharAt = textBeforeCursor.charAt(length);
                // ZWNJ and ZWJ continue a word only inside the scripts checked. Elsewhere they
                // count as a boundary.
                if (cCharAt == '\u200c') {
                    if (ComplexScriptJoiners.isZwnjBetweenArabic(textBeforeCursor, length)) {
                        return false;
                    }
                } else if (cCharAt == '\u200d') {
                    if (ComplexScriptJoiners.isZwjInIndicScript(textBeforeCursor, length)) {
                        return false;
                    }
                } else if (Character.isLetterOrDigit(cCharAt) || SetsKt.setOf(new Integer[]{6, 8, 7}).contains(Integer.valueOf(Character.getType(cCharAt))) || StringsKt.contains("'\u2019\u02bc-\u2010\u2011", cCharAt, false) || Character.isSurrogate(cCharAt)) {
                    return false;
                }
            }
            return true;
        }
    }
}
