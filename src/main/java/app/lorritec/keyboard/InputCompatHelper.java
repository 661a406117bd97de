/*
 * Static pass-throughs to two platform APIs. One builds WindowInsetsAnimation.Bounds from lower
 * and upper insets, and the other reads up to length characters of an editor's initial text before
 * the cursor, with flags 0 so no style spans are requested.
 */
package app.lorritec.keyboard;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;
import android.view.inputmethod.EditorInfo;

public final class InputCompatHelper {
    public static WindowInsetsAnimation.Bounds makeBounds(Insets lower, Insets upper) {
        return new WindowInsetsAnimation.Bounds(lower, upper);
    }

    public static CharSequence getTextBeforeCursor(EditorInfo editorInfo, int length) {
        return editorInfo.getInitialTextBeforeCursor(length, 0);
    }
}
