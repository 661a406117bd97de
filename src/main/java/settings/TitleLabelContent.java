/*
 * Three-argument content lambda, stored in SettingsComposables4.hintContent, that passes I5.b the
 * d_2.B result for id 2131821763 in the label style.
 */
package settings;

import B0.d_2;
import N.I5;
import B.y0_2;
import P.i_2;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;
import app.lorritec.keyboard.theme.LorriTecType;

public final class TitleLabelContent implements Function3 {
    public static final TitleLabelContent INSTANCE = new TitleLabelContent();

    @Override
    public final Object invoke(Object scope, Object composerArg, Object changedFlags) {
        // A scope that is not a y0_2 fails this cast with ClassCastException.
        y0_2 layoutScope = (y0_2) scope;
        i_2 composer = (i_2) composerArg;
        // Under mask 0x51, flags 16 consult composer.y(), while flags 81 give 81 and reach I5.b.
        if ((((Number) changedFlags).intValue() & 0x51) == 16 && composer.y()) {
            composer.e();
        } else {
            // This shares id 2131821763 with CaptionContent but passes
            // LorriTecType.INSTANCE.getLabel() before composer, which comes with a final 65534
            // rather than 131070.
            I5.b(d_2.B(composer, 2131821763), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, LorriTecType.INSTANCE.getLabel(), composer, 0, 0, 65534);
        }
        return Unit.INSTANCE;
    }
}
