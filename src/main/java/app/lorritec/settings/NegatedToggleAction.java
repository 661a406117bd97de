/*
 * Behaves the same as InvertedToggleAction: invoking it hands !$value, boxed as a Boolean, to
 * $onChange and returns Unit.
 */
package app.lorritec.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NegatedToggleAction implements Function0 {
    public final Function1 $onChange;
    public final boolean $value;

    public NegatedToggleAction(boolean value, Function1 onChange) {
        this.$onChange = onChange;
        this.$value = value;
    }

    @Override
    public final Object invoke() {
        // The captured value never changes, so every invocation sends the same result; for
        // example, $value false always yields true.
        Boolean value = !this.$value;
        this.$onChange.invoke(value);
        return Unit.INSTANCE;
    }
}
