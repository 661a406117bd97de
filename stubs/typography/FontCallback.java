// Stand-in for Material Components' TextAppearanceFontCallback
// (com.google.android.material.resources.TextAppearanceFontCallback) under its shortened name: told when a text
// appearance's font is retrieved or could not be.
package typography;

import android.graphics.Typeface;

public abstract class FontCallback {
    public FontCallback() {
    }

    /** The compiled form passes the default-constructor marker. */
    public FontCallback(int unused) {
    }

    public abstract void onFontRetrievalFailed(int reason);

    public abstract void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously);
}
