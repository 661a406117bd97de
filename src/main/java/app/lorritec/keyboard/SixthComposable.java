/*
 * Three-argument composable body that calls N.I5.b with the value of B0.d_2.B(composer,
 * 2131822093) and LorriTecType.INSTANCE.getLabel(). It uses the same skip test as the other
 * three-argument bodies.
 */
package app.lorritec.keyboard;

import P.i_2;

import app.lorritec.keyboard.theme.LorriTecType;
import kotlin.jvm.functions.Function3;

public final class SixthComposable implements Function3 {
    public static final SixthComposable instance = new SixthComposable();

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        B.y0_2 scope = (B.y0_2) obj;
        i_2 composer = (i_2) obj2;
        int $changed = ((Number) obj3).intValue();
        // Only when the masked bits equal 16 and composer.y() is true does composer.e() run in
        // place of the call.
        if (($changed & 81) == 16 && composer.y()) {
            composer.e();
        } else {
            N.I5.b(B0.d_2.B(composer, 2131822093), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, LorriTecType.INSTANCE.getLabel(), composer, 0, 0, 65534);
        }
        return kotlin.Unit.INSTANCE;
    }
}
