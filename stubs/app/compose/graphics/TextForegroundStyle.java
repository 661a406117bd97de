// Stand-in for Jetpack Compose's TextForegroundStyle (androidx.compose.ui.text.style.TextForegroundStyle) under the
// compiled form's name app.compose.graphics.TextForegroundStyle: color() is the packed colour (colorspace.ColorDefaults
// packing); Companion.Unspecified is the style of no colour.
package app.compose.graphics;

public interface TextForegroundStyle {
    long color();

    final class Companion {
        private Companion() {
        }

        public static final TextForegroundStyle Unspecified = () -> colorspace.ColorDefaults.UNSPECIFIED;
    }
}
