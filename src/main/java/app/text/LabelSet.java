package app.text;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;

/** The typeface a text appearance sets on a paint, as the device's configuration asks for it. */
public final class LabelSet {
    private LabelSet() {
    }

    /**
     * The typeface with the configuration's font weight adjustment (the user's bold text setting, API 31 on) applied,
     * or null when there is none to apply.
     */
    public static Typeface localizedTypeface(Configuration configuration, Typeface typeface) {
        if (Build.VERSION.SDK_INT < 31 || typeface == null) {
            return null;
        }
        int adjustment = configuration.fontWeightAdjustment;
        if (adjustment == Integer.MAX_VALUE || adjustment == 0) {
            return null;
        }
        int weight = Math.min(Math.max(typeface.getWeight() + adjustment, 1), 1000);
        return Typeface.create(typeface, weight, typeface.isItalic());
    }
}
