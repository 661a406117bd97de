/*
 * Passes the IconRegistry.getIconSlot23 icon, a description from a fixed resource id and a square
 * size from LorriTecDimens to Icon2.b. SettingsComposables wraps it as iconButton, and its
 * resource id is the same one LabelTextContent shows as text.
 */
package app.lorritec.settings;

import app.lorritec.keyboard.theme.LorriTecDimens;
import icons.IconRegistry;
import app.compose.text.ComposeHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.drag.Icon2;
import runtime.Composer;
import vector.ImageVector;

/** Icon with a localized content description. */
public final class IconButtonContent implements Function2 {
    public static final IconButtonContent INSTANCE = new IconButtonContent();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return invoke((Composer) obj, ((Number) obj2).intValue());
    }

    public final Object invoke(Composer composer, int $changed) {
        Composer $composer = composer;
        // Masked value 2 with $composer.y() true skips the icon, string and size lookups and calls
        // only $composer.e().
        if (($changed & 11) == 2 && $composer.y()) {
            $composer.e();
        } else {
            ImageVector imageVector = IconRegistry.getIconSlot23();
            String reset = ComposeHelpers.getString2($composer, 2131821762);
            // OutlineIconContent uses the same LorriTecDimens size, so both icons line up.
            float f = LorriTecDimens.INSTANCE.getIcon_D9Ej5fM();
            androidx.compose.ui.e_2 size = androidx.compose.foundation.layout.f_2.l(androidx.compose.ui.e_2.a_2.e, f);
            // The flags 384 and 8 differ from OutlineIconContent's 432 and 8; apart from the icon
            // and the description, they are the only difference between the two calls.
            Icon2.b(imageVector, reset, size, 0L, $composer, 384, 8);
        }
        return Unit.INSTANCE;
    }
}
