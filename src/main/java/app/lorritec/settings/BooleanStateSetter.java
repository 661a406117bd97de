/*
 * Writes a fixed value into a Compose MutableState each time it is called, with the value picked
 * by kind, and returns Unit.
 */
package app.lorritec.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

/** Sets a state to a fixed value when invoked; kind 0 sets true, kind 2 clears it, all others set false. */
public final class BooleanStateSetter implements Function0 {
    public final int kind;
    /**
     * After kind 2 runs, the state holds null, so anything reading it must accept null as well as
     * the two Boolean values.
     */
    public final MutableState state;

    public BooleanStateSetter(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Kinds 1, 3, 4 and 5 and the default branch all write Boolean.FALSE, so kind 7, for
        // example, behaves exactly like kind 1.
        switch (this.kind) {
            case 0:
                this.state.setValue(Boolean.TRUE);
                break;
            case 1:
                this.state.setValue(Boolean.FALSE);
                break;
            case 2:
                this.state.setValue(null);
                break;
            case 3:
                this.state.setValue(Boolean.FALSE);
                break;
            case 4:
                this.state.setValue(Boolean.FALSE);
                break;
            case 5:
                this.state.setValue(Boolean.FALSE);
                break;
            default:
                this.state.setValue(Boolean.FALSE);
                break;
        }
        return Unit.INSTANCE;
    }
}
