/*
 * Passes the icon from IconRegistry.getIconSlot23 to Icon2.b, tinted with a color from the
 * ColorScheme read through LocalColorScheme, inside a RowScope. FaqComposables exposes it as
 * iconContent, and IconButtonContent draws the same registry icon.
 */
package app.lorritec.settings;

import icons.IconRegistry;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import app.drag.ColorScheme;
import app.drag.ColorSchemeKt;
import app.drag.Icon2;
import runtime.Composer;
import androidx.compose.foundation.layout.RowScope;
import vector.ImageVector;

/** Small icon tinted with a theme color. */
public final class IconBoxContent implements Function3 {
    public static final IconBoxContent INSTANCE = new IconBoxContent();

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        return invoke((RowScope) obj, (Composer) obj2, ((Number) obj3).intValue());
    }

    public final Object invoke(RowScope scope, Composer composer, int $changed) {
        Composer $composer = composer;
        // The three-argument form uses mask 81 against 16, so $changed 16 with $composer.y() true
        // only calls $composer.e().
        if (($changed & 81) == 16 && $composer.y()) {
            $composer.e();
        } else {
            ImageVector imageVector = IconRegistry.getIconSlot23();
            // The color is taken from the ColorScheme looked up on each call rather than kept in
            // the singleton.
            long j = ((ColorScheme) $composer.n(ColorSchemeKt.LocalColorScheme)).w;
            // The description is null, and the size is a fixed 18 rather than the LorriTecDimens
            // icon size.
            Icon2.b(imageVector, null, androidx.compose.foundation.layout.f_2.l(androidx.compose.ui.e_2.a_2.e, 18), j, $composer, 432, 0);
        }
        return Unit.INSTANCE;
    }
}
