package g4;

/** Stands in for the group values list of kotlin.text's MatcherMatchResult: "" for a group that took no part. */
public final class h_2$a extends java.util.AbstractList<String> {
    private final java.util.regex.MatchResult match;

    public h_2$a(java.util.regex.MatchResult match) {
        this.match = match;
    }

    @Override
    public String get(int index) {
        String g = match.group(index);
        return g == null ? "" : g;
    }

    @Override
    public int size() {
        return match.groupCount() + 1;
    }
}
