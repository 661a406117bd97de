/*
 * Three-argument composable body that calls N.I5.b with the value of B0.d_2.B(composer,
 * 2131822036) and LorriTecType.INSTANCE.getLabel(). Unlike the numbered variants, it never reads
 * or casts its first argument.
 */
package app.lorritec.keyboard;

import P.i_2;

import app.lorritec.keyboard.theme.LorriTecType;
import kotlin.jvm.functions.Function3;

public final class LabelComposable implements Function3 {
    public static final LabelComposable instance = new LabelComposable();

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        i_2 composer = (i_2) obj2;
        int $changed = ((Number) obj3).intValue();
        // A masked value of exactly 16 together with composer.y() runs composer.e() instead of the
        // call.
        if (($changed & 81) == 16 && composer.y()) {
            composer.e();
        } else {
            N.I5.b(B0.d_2.B(composer, 2131822036), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, LorriTecType.INSTANCE.getLabel(), composer, 0, 0, 65534);
        }
        return kotlin.Unit.INSTANCE;
    }
}
