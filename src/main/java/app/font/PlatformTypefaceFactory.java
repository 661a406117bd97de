/*
 * Contract for building Android typefaces from a named family or from the default family, given a
 * weight and an int style.
 */
package app.font;

import androidx.compose.ui.text.font.FontWeight;

import android.graphics.Typeface;

public interface PlatformTypefaceFactory {
    Typeface createTypeface(NamedFontFamily family, FontWeight weight, int style);
    
    Typeface createDefaultTypeface(FontWeight weight, int style);
}
