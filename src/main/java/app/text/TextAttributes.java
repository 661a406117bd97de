/*
 * Resolves color state lists and drawables from styled attributes, preferring a load by resource
 * id through ResourceColors or ResourceDrawables and falling back to the array's own getter. It
 * also tests whether the font scale counts as large.
 */
package app.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import color.ResourceColors;

import drawable.ResourceDrawables;

import widget.TypedAttributes;

public final class TextAttributes {
    public static final ColorStateList resolveColorStateList(Context context, TypedArray typedArray, int i) {
        int resourceId;
        ColorStateList loadColorStateList;
        // The conditions short-circuit in order, so the fallback runs when the attribute is
        // absent, its resource id is 0 or the loader returns null.
        if (typedArray.hasValue(i) && (resourceId = typedArray.getResourceId(i, 0)) != 0 && (loadColorStateList = ResourceColors.loadColorStateList(context, resourceId)) != null) {
            return loadColorStateList;
        }
        return typedArray.getColorStateList(i);
    }

    /**
     * Applies the same rule, reading the id from the wrapped TypedArray but falling back to the
     * TypedAttributes getter.
     */
    public static final ColorStateList resolveColorStateListFrom(Context context, TypedAttributes typedAttributes, int i) {
        int resourceId;
        ColorStateList loadColorStateList;
        TypedArray typedArray = typedAttributes.array;
        if (typedArray.hasValue(i) && (resourceId = typedArray.getResourceId(i, 0)) != 0 && (loadColorStateList = ResourceColors.loadColorStateList(context, resourceId)) != null) {
            return loadColorStateList;
        }
        return typedAttributes.getColorStateList(i);
    }

    public static final Drawable resolveDrawable(Context context, TypedArray typedArray, int i) {
        int resourceId;
        Drawable loadDrawable;
        if (typedArray.hasValue(i) && (resourceId = typedArray.getResourceId(i, 0)) != 0 && (loadDrawable = ResourceDrawables.loadDrawable(context, resourceId)) != null) {
            return loadDrawable;
        }
        return typedArray.getDrawable(i);
    }

    /**
     * The threshold is inclusive: a font scale of 1.3 counts as large, while 1.15 does not.
     */
    public static boolean isLargeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }
}
