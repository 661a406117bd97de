package g4;

/** Stands in for kotlin.text.Regex under its shortened name: a is containsMatchIn, b find, c findAll, e matches, h split. */
public final class j_2 {
    public final java.util.regex.Pattern pattern;

    public j_2(String pattern) {
        this.pattern = java.util.regex.Pattern.compile(pattern);
    }

    public boolean a(CharSequence input) {
        return pattern.matcher(input).find();
    }

    /** Regex.matches: whether the whole input matches. */
    public boolean matches(CharSequence input) {
        return pattern.matcher(input).matches();
    }

    /** Regex.matches under its shortened name e. */
    public boolean e(CharSequence input) {
        return matches(input);
    }

    /** Regex.split(input) under its shortened name h: the pieces between the matches. */
    public java.util.List<String> h(CharSequence input) {
        return java.util.Arrays.asList(pattern.split(input, -1));
    }

    /** The first match in input, or null. */
    public h_2 b(CharSequence input) {
        java.util.regex.Matcher m = pattern.matcher(input);
        return m.find() ? new h_2(m.toMatchResult()) : null;
    }

    /** Every match in input, in order. */
    public static f4.i_2 c(j_2 regex, CharSequence input) {
        return new f4.i_2(regex.pattern, input);
    }

    @Override
    public String toString() {
        return pattern.toString();
    }
}
