package app.font;

import android.graphics.Typeface;

import androidx.compose.ui.text.font.FontWeight;

/** Makes typefaces before API 28, where a typeface is only bold or not: weights from 600 up are bold. */
public final class ConfigExportResult implements PlatformTypefaceFactory {
    @Override
    public Typeface createTypeface(NamedFontFamily family, FontWeight weight, int style) {
        return Typeface.create(family.name, styleOf(weight, style));
    }

    @Override
    public Typeface createDefaultTypeface(FontWeight weight, int style) {
        return Typeface.defaultFromStyle(styleOf(weight, style));
    }

    private static int styleOf(FontWeight weight, int style) {
        boolean bold = weight.getWeight() >= 600;
        boolean italic = style == 1;
        return bold && italic ? Typeface.BOLD_ITALIC : bold ? Typeface.BOLD : italic ? Typeface.ITALIC : Typeface.NORMAL;
    }
}
