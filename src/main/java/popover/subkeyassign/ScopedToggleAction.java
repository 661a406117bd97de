/*
 * When invoked with a Composer and an Integer, renders a key label from the captured text and flag
 * and returns Unit. The constructor's int is ignored.
 */
package popover.subkeyassign;

import runtime.Composer;
import kotlin.jvm.functions.Function2;

import app.compose.text.ComposeHelpers;
import kotlin.Unit;

public final class ScopedToggleAction implements Function2 {
    public final String text;
    public final boolean enabled;

    public ScopedToggleAction(String str, boolean enabled, int i) {
        this.text = str;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int changed = ComposeHelpers.spreadBits(1);
        SubkeyEditScreens.KeyLabel(this.text, this.enabled, composer, changed);
        return Unit.INSTANCE;
    }
}
