// Stand-in for android.graphics.Typeface.defaultFromStyle under the renamed holder layout.AppUtilsKt: the default
// typeface in a style (1 bold).
package layout;

import android.graphics.Typeface;

public final class AppUtilsKt {
    private AppUtilsKt() {}

    public static Typeface createWithDefaultStyle(int style) {
        return Typeface.defaultFromStyle(style);
    }
}
