// Stand-in for AppCompat's ContextThemeWrapper (androidx.appcompat.view.ContextThemeWrapper) under its renamed
// compiled-form name themes.ThemedContext: a context wrapped in a theme; themeResId is the style it was given.
package themes;

import android.content.Context;
import android.view.ContextThemeWrapper;

public class ThemedContext extends ContextThemeWrapper {
    public final int themeResId;

    public ThemedContext(Context base, int themeResId) {
        super(base, themeResId);
        this.themeResId = themeResId;
    }
}
