package app.asr;

import app.lorritec.keyboard.TextQuoter;

import java.util.List;

import lists.EmptyLists;
import strings.StringUtils;

/**
 * Starts with empty text and an empty line list.
 */
public final class TextAccumulator {
    public final ManifestException source;
    public String text;
    public int length;
    public int position;
    public List<String> lines;

    public TextAccumulator(ManifestException source) {
        this.source = source;
        this.text = "";
        this.lines = EmptyLists.INSTANCE;
    }

    /**
     * Joins two text parts with a space, unless one is empty or a line
     * break already separates them.
     */
    public static String appendWord(String transcript, String piece) {
        String hunk;
        if (transcript.length() == 0) {
            hunk = piece;
        } else if (piece.length() == 0) {
            hunk = transcript;
        } else {
            // For example, "hello" and "world" give "hello world", while "hello\n" and "world" are
            // concatenated directly with no added space.
            hunk = !StringUtils.endsWith(transcript, "\n", false) && !StringUtils.startsWith(piece, "\n", false) ? TextQuoter.join(transcript, " ", piece) : transcript.concat(piece);
        }

        return hunk;
    }
}
