// Stand-in for kotlin.text.Regex under the renamed name text.ColorHolder: a pattern compiled once, handing on to
// the real Regex.
package text;

import kotlin.text.Regex;

public class ColorHolder {
    public final Regex regex;

    public ColorHolder(String pattern) {
        this.regex = new Regex(pattern);
    }

    /** With java.util.regex.Pattern flags (0: none). */
    public ColorHolder(String pattern, int flags) {
        this.regex = new Regex(java.util.regex.Pattern.compile(pattern, flags));
    }
}
