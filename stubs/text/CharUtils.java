package text;

/** Stands in for kotlin.text.StringsKt's firstOrNull under the name text.CharUtils. */
public final class CharUtils {
    private CharUtils() {}

    public static Character firstOrNull(CharSequence s) { return g4.t_2.F0(s); }
}
