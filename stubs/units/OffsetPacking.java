// Stand-in for Jetpack Compose ui's IntOffset (androidx.compose.ui.unit.IntOffset) under its renamed compiled-form
// name units.OffsetPacking, as the compiled form reads it before unpacking an offset: stability is the $stable flag
// that the Compose compiler gives the class (0, stable).
package units;

public final class OffsetPacking {
    public static final int stability = 0;

    private OffsetPacking() {
    }
}
