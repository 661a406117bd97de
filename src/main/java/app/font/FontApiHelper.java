/*
 * Static wrappers for Android graphics calls: deriving a weight-600 upright typeface, choosing the
 * image decoder's software allocator (constant 1), and building precomputed-text parameters.
 */
package app.font;

import android.graphics.ImageDecoder;
import android.graphics.Typeface;
import android.text.PrecomputedText;

public final class FontApiHelper {
    public static Typeface toSemiBold(Typeface baseTypeface) {
        // Weight 600 with italic false; this overload needs API 28.
        return Typeface.create(baseTypeface, 600, false);
    }

    public static void useSoftwareAllocator(ImageDecoder decoder) {
        decoder.setAllocator(1);
    }

    public static void buildParams(PrecomputedText.Params.Builder builder) {
        builder.build();
    }
}
