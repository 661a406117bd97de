/*
 * Callback, shared through INSTANCE, that either calls only composer.e() or passes the B0.d_2.B
 * value for 2131822020, plus the w field of what composer.n(N.V0_2.a_4) returns, to N.I5.b.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function3;

public final class AppNameTextContent implements Function3 {
    public static final AppNameTextContent INSTANCE = new AppNameTextContent();

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        B.y0_2 scope = (B.y0_2) obj;
        i_2 composer = (i_2) obj2;
        int intValue = ((Number) obj3).intValue();
        // For example, flags 24 give 24 & 81 = 16, so with composer.y() true only composer.e()
        // runs; flags 17 give 17 and reach N.I5.b.
        if ((intValue & 81) == 16 && composer.y()) {
            composer.e();
        } else {
            N.I5.b(B0.d_2.B(composer, 2131822020), null, ((N.U0_2) composer.n(N.V0_2.a_4)).w, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131066);
        }
        return kotlin.Unit.INSTANCE;
    }
}
