/*
 * Function2 that passes the stored callback as the first argument of N.ButtonKt.d, with the shared
 * cancelTextLambda as label. When the flags are 2 (2 & 11 == 2) and composer.y() is true, it
 * instead calls composer.e() and returns.
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContentLambda implements Function2 {

    public final Function0<kotlin.Unit> content;

    public ContentLambda(
            Function0<kotlin.Unit> onCancel) {
        this.content = onCancel;
    }

    @Override
    public final Object invoke(Object obj,
            Object obj2) {
        Composer composer =
                (Composer) obj;
        int intValue =
                ((Number) obj2).intValue();
        if ((intValue & 11) == 2 &&
                composer.y()) {
            composer.e();
            return kotlin.Unit.INSTANCE;
        }
        // The same callback instance is passed on every invocation; nothing here wraps or replaces
        // it.
        Function0<kotlin.Unit> onClick =
                this.content;
        X.a_2 label =
                ComposableLambdas2
                        .cancelTextLambda;
        N.ButtonKt.d(onClick, null, false, null,
                null, null, null,
                label,
                composer, 805306368, 510);
        return kotlin.Unit.INSTANCE;
    }
}
