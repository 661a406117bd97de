package f4;

/** The iterator of f4.i_2: each next match of the pattern. */
public final class i_2$a implements java.util.Iterator<g4.g_2> {
    private final java.util.regex.Matcher matcher;
    private Boolean found;

    public i_2$a(i_2 matches) {
        this.matcher = matches.pattern.matcher(matches.input);
    }

    @Override
    public boolean hasNext() {
        if (found == null) found = matcher.find();
        return found;
    }

    @Override
    public g4.g_2 next() {
        if (!hasNext()) throw new java.util.NoSuchElementException();
        found = null;
        return new g4.h_2(matcher.toMatchResult());
    }
}
