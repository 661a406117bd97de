// Stand-in for the boxed form of Jetpack Compose's TextRange (androidx.compose.ui.text.TextRange) as a semantics
// value: start in the high 32 bits of a, end in the low 32 bits (as A2.l_2.f packs it).
package C0;

public final class TextRangeValue {
    public final long a;

    public TextRangeValue(long packed) {
        this.a = packed;
    }
}
