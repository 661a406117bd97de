package text;

/** Stands in for kotlin.text.StringsKt's getOrNull (charAtOrNull) and firstOrNull under the name text.CharLookup. */
public final class CharLookup {
    private CharLookup() {}

    public static Character charAtOrNull(CharSequence s, int index) { return g4.t_2.G0(s, index); }
    public static Character firstCharOrNull(CharSequence s) { return g4.t_2.F0(s); }
}
