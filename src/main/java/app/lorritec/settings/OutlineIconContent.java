/*
 * Passes the icon held by IconRegistry.iconSlot22, with no description and a square LorriTecDimens
 * size, to Icon2.b; SettingsComposables wraps it as outlineIcon.
 */
package app.lorritec.settings;

import app.lorritec.keyboard.theme.LorriTecDimens;
import icons.IconRegistry;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.drag.Icon2;
import runtime.Composer;
import vector.ImageVector;

/** Decorative icon without a content description. */
public final class OutlineIconContent implements Function2 {
    public static final OutlineIconContent INSTANCE = new OutlineIconContent();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return invoke((Composer) obj, ((Number) obj2).intValue());
    }

    public final Object invoke(Composer composer, int $changed) {
        Composer $composer = composer;
        // Masked value 2 with $composer.y() true calls only $composer.e(), so the registry value
        // is not read at all.
        if (($changed & 11) == 2 && $composer.y()) {
            $composer.e();
        } else {
            // The value from getValue is cast to ImageVector, so the slot must hold an ImageVector
            // or this cast fails.
            ImageVector imageVector = (ImageVector) IconRegistry.iconSlot22.getValue();
            float f = LorriTecDimens.INSTANCE.getIcon_D9Ej5fM();
            androidx.compose.ui.e_2 size = androidx.compose.foundation.layout.f_2.l(androidx.compose.ui.e_2.a_2.e, f);
            Icon2.b(imageVector, null, size, 0L, $composer, 432, 8);
        }
        return Unit.INSTANCE;
    }
}
