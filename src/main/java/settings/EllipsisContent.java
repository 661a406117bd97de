/*
 * Stateless content lambda, held by SettingsComposables4.placeholderContent, that passes I5.b a
 * literal ellipsis character in the body style instead of a resource string.
 */
package settings;

import N.I5;
import P.i_2;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import app.lorritec.keyboard.theme.LorriTecType;

public final class EllipsisContent implements Function2 {
    public static final EllipsisContent INSTANCE = new EllipsisContent();

    @Override
    public final Object invoke(Object composerArg, Object changedFlags) {
        i_2 composer = (i_2) composerArg;
        if ((((Number) changedFlags).intValue() & 0xb) == 2 && composer.y()) {
            composer.e();
        } else {
            // Unlike the resource-based lambdas, the first int after composer here is 6 rather
            // than 0, and the final int is 65534.
            I5.b("\u2026", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, LorriTecType.INSTANCE.getBody(), composer, 6, 0, 65534);
        }
        return Unit.INSTANCE;
    }
}
