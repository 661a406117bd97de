package app.lorritec.keyboard;

import composer.ComposerHandle;
import functions.BinaryFunction;
import graphics.StyleHolder;
import icons.IconSet;
import lang.UnitValue;
import app.drag.Icon2;
import material.ThemeColors;
import uiutil.ComposerUtil;

/** Composable content drawing an icon described by a string resource. */
public final class TitleContent implements BinaryFunction {

    public final ThemeColors colorScheme;

    public TitleContent(ThemeColors colorScheme) {
        this.colorScheme = colorScheme;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ComposerHandle composer2 = (ComposerHandle) composer;
        // The same skip rule as the other composable content: masked bits equal to 2 plus a
        // skippable composer leave the previous output in place.
        if ((((Number) changed).intValue() & 0xb) == 2 && composer2.canSkip()) {
            composer2.skipGroup();
        } else {
            StyleHolder icon = IconSet.icon();
            String label = ComposerUtil.getString2(composer2, 2131821766);
            // The tint comes from the theme colors given at construction, and the resource string
            // is passed along with the icon.
            Icon2.draw(icon, label, androidx.compose.foundation.layout.f_2.l(androidx.compose.ui.e_2.a_2.e, 20), this.colorScheme.iconColor, composer2, 384, 0);
        }
        return UnitValue.INSTANCE;
    }
}
