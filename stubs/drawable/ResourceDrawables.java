// Stand-in for AppCompat's AppCompatResources.getDrawable (androidx.appcompat.content.res) under its renamed
// compiled-form name drawable.ResourceDrawables: the drawable of a resource, through the context's theme.
package drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ResourceDrawables {
    private ResourceDrawables() {
    }

    public static Drawable loadDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
