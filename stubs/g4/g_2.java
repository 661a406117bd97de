package g4;

/** Stands in for kotlin.text.MatchResult under its shortened name: a is groupValues, c the range of the match, getValue the matched text. */
public interface g_2 {
    java.util.List<String> a();

    d4.i_2 c();

    String getValue();
}
