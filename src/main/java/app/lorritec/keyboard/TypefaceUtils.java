/*
 * Offers two Android typeface helpers: a non-italic copy of a typeface at a given weight, and a
 * span that applies a typeface.
 */
package app.lorritec.keyboard;

import android.graphics.Typeface;
import android.text.style.TypefaceSpan;

public final class TypefaceUtils {
    public static Typeface withWeight(Typeface baseTypeface, int weight) {
        return Typeface.create(baseTypeface, weight, false);
    }
    
    public static TypefaceSpan createTypefaceSpan(Typeface typeface) {
        return new TypefaceSpan(typeface);
    }
}
