// Stand-in for Jetpack Compose's ColorStyle (androidx.compose.ui.text.style.ColorStyle) under the compiled form's name
// app.compose.graphics.Color: the foreground style of one packed colour.
package app.compose.graphics;

public final class Color implements TextForegroundStyle {
    public final long value;

    public Color(long value) {
        this.value = value;
    }

    @Override
    public long color() {
        return value;
    }
}
