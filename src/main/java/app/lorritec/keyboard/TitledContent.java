/*
 * Composable icon lambda that shows a shared title icon, tinted from the color scheme read from
 * LocalColorScheme, and passes label along with it.
 */
package app.lorritec.keyboard;

import kotlin.Unit;
import N.ColorScheme;
import N.ColorSchemeKt;
import N.IconKt;
import P.Composer;
import P2.TitleIcons;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class TitledContent implements Function2 {
    public final String label;

    public TitledContent(String label) {
        this.label = label;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // When the changed flags under mask 11 equal 2 and the composer is skipping, drawing is
        // skipped and the earlier icon stays.
        if ((((Number) obj2).intValue() & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            ImageVector icon = (ImageVector) TitleIcons.icon.getValue();
            long tint = ((ColorScheme) composer.consume(ColorSchemeKt.LocalColorScheme)).s;
            IconKt.Icon(icon, this.label, null, tint, composer, 0, 4);
        }
        return Unit.INSTANCE;
    }
}
