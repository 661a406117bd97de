/*
 * Three-argument content lambda, wrapped as SettingsComposables4.subtitleContent, whose code
 * matches CaptionContent line for line, including the id 2131821763 passed through d_2.B to I5.b.
 */
package settings;

import B0.d_2;
import N.I5;
import B.y0_2;
import P.i_2;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

public final class SubtitleContent implements Function3 {
    public static final SubtitleContent INSTANCE = new SubtitleContent();

    @Override
    public final Object invoke(Object scope, Object composerArg, Object changedFlags) {
        // scope must be a y0_2 or this cast throws ClassCastException.
        y0_2 layoutScope = (y0_2) scope;
        i_2 composer = (i_2) composerArg;
        if ((((Number) changedFlags).intValue() & 0x51) == 16 && composer.y()) {
            composer.e();
        } else {
            I5.b(d_2.B(composer, 2131821763), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return Unit.INSTANCE;
    }
}
