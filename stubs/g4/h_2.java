package g4;

/** Stands in for kotlin.text's MatcherMatchResult under its shortened name: one match of a j_2 in an input. */
public final class h_2 implements g_2 {
    private final java.util.regex.MatchResult match;

    public h_2(java.util.regex.MatchResult match) {
        this.match = match;
    }

    @Override
    public java.util.List<String> a() {
        return new h_2$a(match);
    }

    @Override
    public d4.i_2 c() {
        return d4.l_2.o0(match.start(), match.end());
    }

    public String getValue() {
        return match.group();
    }
}
