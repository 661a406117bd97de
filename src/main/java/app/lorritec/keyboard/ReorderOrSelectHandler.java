/*
 * Two-argument Compose callback writing to one MutableState: mode 0 reorders the list held in the
 * state, and any other mode replaces the state's value with a position taken from a pointer
 * change.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.MutableState;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

public final class ReorderOrSelectHandler implements Function2 {
    public final int mode;
    public final MutableState state;

    public ReorderOrSelectHandler(MutableState state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (mode) {
            case 0: {
                // Moves the entry at the source position to the target position.
                s4.d_2 fromSpec = (s4.d_2) first;
                s4.d_2 toSpec = (s4.d_2) second;
                MutableState visibleEntries = this.state;
                // The state's list is copied, so the move builds a new list object and setValue
                // receives a different value from the old one.
                List mutableList = CollectionsKt.toMutableList((List) visibleEntries.getValue());
                // The target index applies after removal: for [A, B, C, D] moving 0 to 2, removal
                // gives [B, C, D] and insertion gives [B, C, A, D]; an index out of range throws.
                mutableList.add(toSpec.a, mutableList.remove(fromSpec.a));
                visibleEntries.setValue(mutableList);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                // Stores the pointer position and consumes the change.
                r0.u_2 pointerChange = (r0.u_2) first;
                g0.c_2 dragAmount = (g0.c_2) second;
                long position = pointerChange.c;
                g0.c_2 selected = new g0.c_2(position);
                this.state.setValue(selected);
                pointerChange.a();
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
