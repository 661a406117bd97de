// Stand-in for Jetpack Compose's AndroidFontUtils.getAndroidTypefaceStyle (androidx.compose.ui.text.font) under the
// compiled form's name app.font.FontResolver: the android.graphics.Typeface style of a weight and a font style
// (bold from weight 600 on, italic when the style is 1).
package app.font;

import android.graphics.Typeface;

public final class FontResolver {
    private FontResolver() {
    }

    public static int resolve(FontWeight fontWeight, int fontStyle) {
        boolean bold = fontWeight.weight >= 600;
        boolean italic = fontStyle == 1;
        if (bold && italic) return Typeface.BOLD_ITALIC;
        if (bold) return Typeface.BOLD;
        if (italic) return Typeface.ITALIC;
        return Typeface.NORMAL;
    }
}
