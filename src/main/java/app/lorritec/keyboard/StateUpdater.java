/*
 * When invoked, writes the layout id of the captured LayoutWithId into the shared MutableState,
 * which marks that layout as the chosen one for whatever reads the state.
 */
package app.lorritec.keyboard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class StateUpdater implements Function0 {
    public final LayoutWithId layoutWithId;
    public final MutableState<String> state;

    public StateUpdater(LayoutWithId layoutWithId, MutableState<String> mutableState) {
        this.layoutWithId = layoutWithId;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        String str = this.layoutWithId.layoutId;
        this.state.setValue(str);
        return Unit.INSTANCE;
    }
}
