// Stand-in for AppCompat's AppCompatResources.getColorStateList (androidx.appcompat.content.res) under its renamed
// compiled-form name color.ResourceColors: the colour list of a resource, through the context's theme.
package color;

import android.content.Context;
import android.content.res.ColorStateList;

public final class ResourceColors {
    private ResourceColors() {
    }

    public static ColorStateList loadColorStateList(Context context, int resId) {
        return context.getColorStateList(resId);
    }
}
