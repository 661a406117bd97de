// Stand-in for Jetpack Compose's DpOffset.Companion (androidx.compose.ui.unit.DpOffset) under its shortened
// compiled-form name Q0.q_2: c is the companion, read before an offset is packed.
package Q0;

public final class q_2 {
    public static final q_2 c = new q_2();

    private q_2() {
    }
}
