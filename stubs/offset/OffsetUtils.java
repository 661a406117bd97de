// Stand-in for Jetpack Compose's OffsetKt.Offset(x, y) (androidx.compose.ui.geometry.Offset) under the renamed
// compiled-form name offset.OffsetUtils: offset(x, y) packs them as C3.b_2.a does.
package offset;

public final class OffsetUtils {
    private OffsetUtils() {
    }

    public static long offset(float x, float y) {
        return C3.b_2.a(x, y);
    }
}
