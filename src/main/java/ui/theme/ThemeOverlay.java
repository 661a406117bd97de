package ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import themes.ThemedContext;

/**
 * Wraps a view's context in the overlay style named by its attributes, then
 * applies the subtree theme (android:theme, or else the app's fallback theme
 * attribute) on top. Without an overlay style, or when the context already
 * carries it, the context is returned as is.
 */

public final class ThemeOverlay {
    // android:theme and the app's fallback theme attribute.
    public static final int[] themeAttrs = {
            android.R.attr.theme,
            2130969731
    };

    // The overlay style attribute.
    public static final int[] styleAttrs = {
            2130969360
    };

    public static Context wrapWithTheme(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray styleArray = context.obtainStyledAttributes(
                attrs,
                styleAttrs,
                defStyleAttr,
                defStyleRes
        );
        int overlayStyle = styleArray.getResourceId(0, 0);
        styleArray.recycle();
        // Skipping when the context already has this overlay keeps repeated inflation from
        // stacking identical wrappers.
        if (overlayStyle == 0 || (context instanceof ThemedContext && ((ThemedContext) context).themeResId == overlayStyle)) {
            return context;
        }

        // Overlay the style first, then put the subtree theme on top of it.
        Context wrapped = new ThemedContext(context, overlayStyle);

        // Read from the unwrapped context with no default style, so only the view's attributes and
        // the current theme supply these.
        TypedArray themeArray = context.obtainStyledAttributes(attrs, themeAttrs);
        int inlineTheme = themeArray.getResourceId(0, 0);
        int androidSelectDialogStem = themeArray.getResourceId(1, 0);
        themeArray.recycle();

        // android:theme wins; the fallback attribute is used only when it is unset.
        int subtreeTheme = inlineTheme == 0 ? androidSelectDialogStem : inlineTheme;
        if (subtreeTheme != 0) {
            // force=true lets the subtree theme override values the overlay already set.
            wrapped.getTheme().applyStyle(subtreeTheme, true);
        }
        return wrapped;
    }

}
