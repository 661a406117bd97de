// Stand-in for Jetpack Compose's TextStyle (androidx.compose.ui.text.TextStyle) under the renamed name text.TextStyle
// that the typography's styles are read under: the E0.B_2 of the real-name style it holds.
package text;

public class TextStyle extends E0.B_2 {
    public TextStyle(androidx.compose.ui.text.TextStyle style) {
        super(style);
    }
}
