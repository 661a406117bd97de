// Stand-in for Jetpack Compose's Offset.Companion (androidx.compose.ui.geometry.Offset) under its shortened
// compiled-form name g0.a_2: b is the companion, read before an offset is packed.
package g0;

public final class a_2 {
    public static final a_2 b = new a_2();

    private a_2() {
    }
}
