/*
 * Captures a long, a label and two callbacks, and when invoked with a composer passes them, with
 * fixed flags, to ThemeSettingsUi.hsvColorEditor.
 */
package app.lorritec.keyboard;

import P.i_2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ComposeActionContent implements Function2 {
    public final long timestamp;
    public final String label;
    public final Function0 onAction;
    public final Function1 onChange;

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        i_2 composer = (i_2) composerArg;
        ((Integer) flagsArg).getClass();
        // The incoming flags are only cast and dereferenced, so a null or non-Integer argument
        // throws; the value passed on is always B0.d_2.D(1), not flagsArg.
        int changedFlags = B0.d_2.D(1);
        Function0 onAction = this.onAction;
        Function1 onChange = this.onChange;
        ThemeSettingsUi.hsvColorEditor(this.timestamp, this.label, onAction, onChange, composer, changedFlags);
        return kotlin.Unit.INSTANCE;
    }

    public ComposeActionContent(long timestamp, String label, Function0 onAction, Function1 onChange, int flags) {
        this.timestamp = timestamp;
        this.label = label;
        this.onAction = onAction;
        this.onChange = onChange;
    }
}
