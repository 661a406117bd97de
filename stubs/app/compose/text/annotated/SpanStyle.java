// Stand-in for Jetpack Compose's SpanStyle (androidx.compose.ui.text.SpanStyle) in the compiled form's field form,
// under the name app.compose.text.annotated.SpanStyle: colours and the font size packed as longs; a null field is
// not set.
package app.compose.text.annotated;

import androidx.compose.ui.text.style.TextDecoration;
import androidx.compose.ui.text.style.TextGeometricTransform;

public final class SpanStyle {
    public final app.compose.graphics.TextForegroundStyle textForegroundStyle;
    public final long fontSize;
    public final app.font.FontWeight fontWeight;
    public final app.font.FontStyle fontStyle;
    public final TextDecoration textDecoration;
    public final TextGeometricTransform textGeometricTransform;
    public final L0.b_2 localeList;
    public final long background;

    public SpanStyle(app.compose.graphics.TextForegroundStyle textForegroundStyle, long fontSize,
            app.font.FontWeight fontWeight, app.font.FontStyle fontStyle, TextDecoration textDecoration,
            TextGeometricTransform textGeometricTransform, L0.b_2 localeList, long background) {
        this.textForegroundStyle = textForegroundStyle;
        this.fontSize = fontSize;
        this.fontWeight = fontWeight;
        this.fontStyle = fontStyle;
        this.textDecoration = textDecoration;
        this.textGeometricTransform = textGeometricTransform;
        this.localeList = localeList;
        this.background = background;
    }
}
