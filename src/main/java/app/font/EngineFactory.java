package app.font;

import android.graphics.Typeface;

import androidx.compose.ui.text.font.FontWeight;

/** Makes typefaces on API 28 and newer, where a typeface takes any weight from 1 to 1000. */
public final class EngineFactory implements PlatformTypefaceFactory {
    @Override
    public Typeface createTypeface(NamedFontFamily family, FontWeight weight, int style) {
        return Typeface.create(Typeface.create(family.name, Typeface.NORMAL), weight.getWeight(), style == 1);
    }

    @Override
    public Typeface createDefaultTypeface(FontWeight weight, int style) {
        return Typeface.create(Typeface.DEFAULT, weight.getWeight(), style == 1);
    }
}
