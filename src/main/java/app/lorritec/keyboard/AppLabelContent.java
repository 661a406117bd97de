/*
 * Content singleton: the first argument is ignored, the second is the composer and the third an
 * int flag mask, and it emits one text through N.I5.b, passing LorriTecType.INSTANCE.getLabel()
 * where ButtonContent passes null.
 */
package app.lorritec.keyboard;

import P.i_2;
import app.lorritec.keyboard.theme.LorriTecType;
import kotlin.jvm.functions.Function3;

public final class AppLabelContent implements Function3 {

    public static final AppLabelContent INSTANCE = new AppLabelContent();

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        i_2 composer = (i_2) p2;
        int changed = ((Number) p3).intValue();
        // When the flags masked by 81 equal 16 and composer.y() is true, only composer.e() runs
        // and no text is emitted.
        if ((changed & 81) == 16 && composer.y()) {
            composer.e();
        } else {
            N.I5.b(B0.d_2.B(composer, 2131821796), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, LorriTecType.INSTANCE.getLabel(), composer, 0, 0, 65534);
        }

        return kotlin.Unit.INSTANCE;
    }
}
