/*
 * Matches words as runs of letters, marks or digits joined by single apostrophes.
 */
package app.detect;

import kotlin.text.Regex;

public final class WordPattern {
    public static final Regex WORD_PATTERN = new Regex("[\\p{L}\\p{M}\\p{Nd}]+(?:['’][\\p{L}\\p{M}\\p{Nd}]+)*");

}
