/*
 * Callback, shared through INSTANCE, that either calls only composer.e() or passes the B0.d_2.B
 * value for 2131822024 to N.I5.b.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function2;

public final class CaptionTextContent implements Function2 {
    public static final CaptionTextContent INSTANCE = new CaptionTextContent();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        i_2 composer = (i_2) obj;
        int intValue = ((Number) obj2).intValue();
        // Flags 2 or 6 give 2 under mask 11 and allow the composer.e() path; flags 3 give 3 and
        // always reach N.I5.b.
        if ((intValue & 11) == 2 && composer.y()) {
            composer.e();
        } else {
            N.I5.b(B0.d_2.B(composer, 2131822024), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return kotlin.Unit.INSTANCE;
    }
}
