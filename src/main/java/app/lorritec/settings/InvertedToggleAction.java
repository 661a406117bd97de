/*
 * Callback with no argument that, when invoked, passes the opposite of the captured boolean to
 * $onChange and returns Unit.
 */
package app.lorritec.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class InvertedToggleAction implements Function0 {
    public final Function1 $onChange;
    public final boolean $value;

    public InvertedToggleAction(boolean value, Function1 onChange) {
        this.$onChange = onChange;
        this.$value = value;
    }

    @Override
    public final Object invoke() {
        // With $value true, $onChange receives false; with $value false, it receives true.
        Boolean value = !this.$value;
        this.$onChange.invoke(value);
        return Unit.INSTANCE;
    }
}
