/*
 * Shared three-argument singleton that draws text through B0.d_2.B and I5.b, passing the integer
 * literal 2131821763 where the sibling lambdas pass an R.string field. composer.e() replaces the
 * draw when the skip test holds.
 */
package settings;

import N.I5;
import kotlin.jvm.functions.Function3;

public final class ToggleItemLambda implements Function3 {
    public static final ToggleItemLambda INSTANCE = new ToggleItemLambda();

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        B.y0_2 scope = (B.y0_2) obj;
        P.i_2 composer = (P.i_2) obj2;
        // Bits other than 0, 4 and 6 are ignored, so 18 still masks to 16 and can skip.
        if ((((Number)obj3).intValue() & 81) == 16 && composer.y()) {
            composer.e();
        } else {
            I5.b(B0.d_2.B(composer, 2131821763), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return kotlin.Unit.INSTANCE;
    }
}
