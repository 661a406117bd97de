// Stand-in for androidx.core's ResourcesCompat font loading (ResourcesCompat.loadFont and ResourcesCompat.FontCallback)
// under the shortened name the text code calls: a font resource becomes a Typeface, at once or through the callback.
package font;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;

public final class FontLoader {
    /** ResourcesCompat's per-thread TypedValue. */
    public static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();

    private FontLoader() {
    }

    /** Told of the outcome of a font load. */
    public abstract static class Callback {
        public abstract void onFailed(int reason);

        public abstract void onRetrieved(Typeface typeface);

        /** Reports a failure with the reason code. */
        public final void fail(int reason) {
            onFailed(reason);
        }

        /** Reports the loaded typeface. */
        public final void retrieved(Typeface typeface) {
            onRetrieved(typeface);
        }
    }

    /**
     * Loads the font resource [id]. With [cachedOnly] only an already loaded font is returned (none is kept here, so
     * null). A resource that is no font file fails with -3 through the callback; a missing one throws NotFoundException.
     */
    public static Typeface load(Context context, int id, TypedValue value, int style, Callback callback,
            boolean fromInflater, boolean cachedOnly) {
        Resources resources = context.getResources();
        resources.getValue(id, value, true);
        CharSequence file = value.string;
        if (file == null) {
            throw new Resources.NotFoundException("Resource \"" + resources.getResourceName(id) + "\" ("
                    + Integer.toHexString(id) + ") is not a Font: " + value);
        }
        if (cachedOnly) {
            return null;
        }
        Typeface typeface = null;
        if (!file.toString().startsWith("res/")) {
            if (callback != null) callback.fail(-3);
            return null;
        }
        try {
            typeface = resources.getFont(id);
        } catch (RuntimeException e) {
            typeface = null;
        }
        if (callback != null) {
            if (typeface != null) callback.retrieved(typeface);
            else callback.fail(-3);
        }
        return typeface;
    }
}
