package g4;

/** Stands in for kotlin.text.StringsKt's toFloatOrNull under its shortened name. */
public final class q_2 {
    private q_2() {}

    public static Float C(String s) {
        return kotlin.text.StringsKt.toFloatOrNull(s);
    }
}
