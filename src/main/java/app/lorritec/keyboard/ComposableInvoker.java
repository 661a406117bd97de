/*
 * Composable lambda that calls a stored three-argument function with the receiver and the
 * composer, then renders the returned string as a Text.
 */
package app.lorritec.keyboard;

import runtime.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableInvoker implements Function2 {
    public final Function3<Object, Composer, Integer, String> content;
    public final Object receiver;

    public ComposableInvoker(Function3<Object, ? super Composer, ? super Integer, String> content, Object receiver, int i) {
        this.content = (Function3<Object, Composer, Integer, String>) content;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        Composer composer = (Composer) o1;
        // With the changed flags masked by 0xb equal to 2 and the composer skipping, the whole
        // group is skipped and the content function is not called.
        if ((((Number) o2).intValue() & 0xb) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Integer integer = 0;
            // The content function runs inside this composition with 0 as its flags, so its string
            // is rebuilt on every pass that is not skipped.
            app.drag.Text.render(this.content.invoke(this.receiver, composer, integer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
        }
        return kotlin.Unit.INSTANCE;
    }
}
