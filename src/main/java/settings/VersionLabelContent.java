/*
 * Composable content singleton with two bodies. The two-argument body draws the literal "X" at 16
 * sp in FontWeight.strong with the onSurface colour. The three-argument body passes a resource
 * looked up by number through B0.d_2.B to N.I5.b. Both follow the same skip pattern, with masks
 * 0xb and 0x51 respectively.
 */
package settings;

import app.drag.ColorScheme;
import app.drag.ColorSchemeKt;
import app.drag.Text;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function2;

public final class VersionLabelContent implements Function2, Function3 {
    public static final VersionLabelContent INSTANCE = new VersionLabelContent();

    @Override
    public final Object invoke(Object p1, Object p2) {
        runtime.Composer composer = (runtime.Composer) p1;
        // Flags 2 mask to 2 and may skip; flags 3 mask to 3 and draw.
        if ((((Number) p2).intValue() & 0xb) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Text.text("X", null, ((ColorScheme) composer.consume(ColorSchemeKt.LocalColorScheme)).onSurface, util.UriTextReader.sp(16), font.FontWeight.strong, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 199686, 0, 131026);
        }
        return kotlin.Unit.INSTANCE;
    }

    /** As a row's content (labelContent): scope, composer and changed bits. */
    @Override
    public final Object invoke(Object scope, Object composerArg, Object changedFlags) {
        // This body casts its composer argument to P.i_2, so a composer of any other type fails
        // with ClassCastException; its skip test calls composer.y() and composer.e().
        P.i_2 composer = (P.i_2) composerArg;
        if ((((Number) changedFlags).intValue() & 0x51) == 16 && composer.y()) {
            composer.e();
        } else {
            // The resource number 2131821761 is the same one that SectionTitleContent and
            // ListTitleContent load.
            N.I5.b(B0.d_2.B(composer, 2131821761), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return kotlin.Unit.INSTANCE;
    }
}
