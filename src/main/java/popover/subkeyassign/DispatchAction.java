/*
 * Wraps one captured value in a Composer-and-Integer callback. Kind 0 renders it as boxed content,
 * and any other kind passes it as text to the learn-more section; both return Unit.
 */
package popover.subkeyassign;

import runtime.Composer;
import composable.ComposableFunction;
import kotlin.jvm.functions.Function2;

import app.compose.text.ComposeHelpers;
import kotlin.Unit;
import settings.SettingsSections;

public final class DispatchAction implements Function2 {
    public final int kind;
    public final Object value;

    /**
     * Only the second int becomes the kind; the first is ignored.
     */
    public DispatchAction(int i, int i2, Object obj) {
        this.kind = i2;
        this.value = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (i) {
            case 0:
                int changed = ComposeHelpers.spreadBits(7);
                SubkeyEditScreens.BoxedContent((ComposableFunction) this.value, composer, changed);
                return Unit.INSTANCE;
            default:
                int changed2 = ComposeHelpers.spreadBits(1);
                SettingsSections.learnMoreSection((String) this.value, composer, changed2);
                return Unit.INSTANCE;
        }
    }
}
