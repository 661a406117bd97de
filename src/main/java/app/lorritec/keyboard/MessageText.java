/*
 * Shows one line of text built from string resource 2131822189, with model.getName() as its only
 * format argument, by passing it to N.I5.b with every other parameter left null, zero or false.
 * When the change bits masked with 0xb equal 2 and composer.y() is true, composer.e() runs
 * instead.
 */
package app.lorritec.keyboard;

import P.Composer;
import kotlin.jvm.functions.Function2;

public final class MessageText implements Function2 {

    public final PendingGifReplace model;

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int      changed  = ((Number) p2).intValue();
        if ((changed & 0xb) == 2 && composer.y()) {
            composer.e();
        } else {
            // getName() is read on every drawing invocation rather than cached in a field.
            Object[] args = {model.getName()};
            String   text = B0.d_2.A(
                    2131822189, args, composer);
            N.I5.b(text,
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    composer, 0, 0, 131070);
        }
        return kotlin.Unit.INSTANCE;
    }

    public MessageText(PendingGifReplace model) {
        this.model = model;
    }
}
