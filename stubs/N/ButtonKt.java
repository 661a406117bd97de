// Stand-in for Jetpack Compose material3's ButtonKt (androidx.compose.material3.TextButton) under the renamed
// compiled-form name N.ButtonKt: d is N.k0_2.d, TextButton with the compiled form's arguments.
package N;

public final class ButtonKt {
    private ButtonKt() {
    }

    /** TextButton */
    public static void d(kotlin.jvm.functions.Function0<?> onClick, androidx.compose.ui.e_2 modifier, boolean enabled,
            androidx.compose.ui.graphics.Shape shape, androidx.compose.material3.ButtonColors colors, Object elevation,
            androidx.compose.foundation.BorderStroke border, kotlin.jvm.functions.Function3<?, ?, ?, ?> content,
            androidx.compose.runtime.Composer composer, int changed, int defaults) {
        k0_2.d(onClick, modifier, enabled, shape, colors, elevation, border, content, composer, changed, defaults);
    }
}
