package f4;

/** Stands in for the sequence of Regex.findAll under a shortened name: the matches of a pattern in an input. */
public final class i_2 implements kotlin.sequences.Sequence<g4.g_2> {
    final java.util.regex.Pattern pattern;
    final CharSequence input;

    public i_2(java.util.regex.Pattern pattern, CharSequence input) {
        this.pattern = pattern;
        this.input = input;
    }

    @Override
    public java.util.Iterator<g4.g_2> iterator() {
        return new i_2$a(this);
    }
}
