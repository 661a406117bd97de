/*
 * Stateless composable function, shared through INSTANCE, that turns a LookLegends value into its
 * localized label. It picks a string resource for the constant and reads it with B0.d_2.B inside a
 * group opened by composer.f and closed by composer.C.
 */
package app.lorritec.keyboard;

import P.i_2;

import app.lorritec.keyboard.theme.LookLegends;
import kotlin.jvm.functions.Function3;

public final class LookLegendsLabel implements Function3 {
    public static final LookLegendsLabel INSTANCE = new LookLegendsLabel();

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        LookLegends lookLegends = (LookLegends) obj;
        i_2 composer = (i_2) obj2;
        ((Number) obj3).intValue();
        composer.f(-534251258);
        int labelRes;
        // Each enum constant maps to its own string resource. A constant without a case throws
        // kotlin.NoWhenBranchMatchedException.
        switch (lookLegends) {
            case ALL:
                labelRes = 2131823374;
                break;
            case DIGITS:
                labelRes = 2131823375;
                break;
            case NONE:
                labelRes = 2131823376;
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
        String label = B0.d_2.B(composer, labelRes);
        composer.C();
        return label;
    }
}
