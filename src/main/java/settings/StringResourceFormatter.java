/*
 * Stateless shared instance that turns a WordRow into text. It formats string resource 2131822616
 * with the row's word and usageCount as its two arguments. The calls composer.f(1918666012) and
 * composer.C() bracket the lookup, and the resulting String is returned instead of Unit.
 */
package settings;

import kotlin.jvm.functions.Function3;

public final class StringResourceFormatter implements Function3 {

    public static final StringResourceFormatter INSTANCE = new StringResourceFormatter();

    @Override
    public final Object invoke(Object row, Object composerArg, Object changedArg) {
        WordRow wordRow = (WordRow) row;
        P.i_2 composer = (P.i_2) composerArg;
        ((Number) changedArg).intValue();
        composer.f(1918666012);
        String text = B0.d_2.A(2131822616, new Object[]{wordRow.word, wordRow.usageCount}, composer);
        composer.C();
        return text;
    }
}
