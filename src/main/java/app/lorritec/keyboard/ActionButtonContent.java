/*
 * A two-argument function object that holds an onDismiss callback and, when invoked with a
 * composer and an int flag value, either calls composer.e() or hands the callback and
 * ComposableLambdas3.topBar to N.k0_2.d.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class ActionButtonContent implements Function2 {
    public final Function0<kotlin.Unit> onDismiss;

    public ActionButtonContent(Function0<kotlin.Unit> onDismiss) {
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        i_2 composer = (i_2) obj;
        int num = ((Number) obj2).intValue();
        // The content call is skipped only when masking the flag with 11 gives exactly 2 and
        // composer.y() is true. Both paths return Unit.
        if ((num & 11) == 2 && composer.y()) {
            composer.e();
        } else {
            X.a_2 buttonContent = ComposableLambdas3.topBar;
            N.k0_2.d(this.onDismiss, null, false, null, null, null, null, buttonContent, composer, 805306368, 510);
        }
        return kotlin.Unit.INSTANCE;
    }
}
