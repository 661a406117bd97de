/*
 * Accumulates committed transcript text with word and index counters and a context list, and
 * offers a static helper for joining text pieces.
 */
package app.asr;

import app.lorritec.keyboard.TextQuoter;

import java.util.List;

import kotlin.text.StringsKt;

public final class TextAccumulator {
    public final TextFormatter textFormatter;
    public String committedText;
    /**
     * Both counters start at 0 because they are not set in the constructor.
     */
    public int committedWords;
    public int committedIndex;
    public List<String> context;

    public TextAccumulator(TextFormatter textFormatter) {
        this.textFormatter = textFormatter;
        this.committedText = "";
        // Starts as Kotlin's shared, read-only empty list; callers replace the reference instead
        // of adding to it.
        this.context = kotlin.collections.CollectionsKt.emptyList();
    }

    /**
     * Joins two text parts with a space, unless one is empty or a line
     * break already separates them.
     */
    public static String join(String transcript, String piece) {
        String hunk;
        // An empty side returns the other side unchanged, so join("", "x") is "x" and gains no
        // leading space.
        if (transcript.length() == 0) {
            hunk = piece;
        } else if (piece.length() == 0) {
            hunk = transcript;
        } else {
            // With a newline at the boundary, the parts are concatenated directly; "line\n" and
            // "next" give "line\nnext".
            hunk = !StringsKt.endsWith(transcript, "\n", false) && !StringsKt.startsWith(piece, "\n", false) ? TextQuoter.join(transcript, " ", piece) : transcript.concat(piece);
        }

        return hunk;
    }
}
