// Stand-in for Material Components' styleable arrays R.styleable.TextAppearance and
// R.styleable.MaterialTextAppearance under a shortened name: the attributes a text appearance style is read with,
// in ascending id order (their indices are the ones TextAppearance reads).
package styleable;

import app.lorritec.keyboard.R;

public final class AppearanceAttrs {
    private AppearanceAttrs() {
    }

    /** textSize 0, typeface 1, textStyle 2, textColor 3, hint 4, link 5, shadow colour/dx/dy/radius 6-9,
     * android:fontFamily 10, textFontWeight 11, app fontFamily 12, fontVariationSettings 13, textAllCaps 14. */
    public static final int[] TEXT_APPEARANCE = {
        android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle, android.R.attr.textColor,
        android.R.attr.textColorHint, android.R.attr.textColorLink, android.R.attr.shadowColor,
        android.R.attr.shadowDx, android.R.attr.shadowDy, android.R.attr.shadowRadius, android.R.attr.fontFamily,
        android.R.attr.textFontWeight, R.attr.fontFamily, R.attr.fontVariationSettings, R.attr.textAllCaps,
    };

    /** letterSpacing 0. */
    public static final int[] LETTER_SPACING = { android.R.attr.letterSpacing };
}
