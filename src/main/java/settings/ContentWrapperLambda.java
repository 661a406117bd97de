/*
 * Two-argument callback that takes a composer and an integer change mask. Unless the skip test
 * holds, it passes the captured content action to N.k0_2.d together with
 * PreferenceComposables.contentC and fixed masks 805306368 and 510. When the skip test holds, it
 * calls composer.e() instead.
 */
package settings;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class ContentWrapperLambda implements Function2 {

    public final Function0<kotlin.Unit> content;

    public ContentWrapperLambda(Function0<kotlin.Unit> content) {
        this.content = content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        P.i_2 composer = (P.i_2) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The body runs whenever changed & 11 differs from 2, for example with changed 0 or 3.
        // With changed 2 it runs only when composer.y() returns false.
        if (((changed & 11) != 2 || !composer.y())) {
            X.a_2 buttonContent = PreferenceComposables.contentC;
            N.k0_2.d(content, null, false, null, null, null, null, buttonContent, composer, 805306368, 510);
        } else {
            composer.e();
        }

        return kotlin.Unit.INSTANCE;
    }
}
