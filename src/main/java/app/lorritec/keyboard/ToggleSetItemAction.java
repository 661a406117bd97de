/*
 * Action whose effect depends on kind: 0 toggles an import entry's key in a set of strings held in
 * a MutableState, and any other kind passes the item, as a String, to an ActionLambda held in
 * holder.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.Set;
import kotlin.collections.SetsKt;

public final class ToggleSetItemAction implements Function0 {
    public final int kind;
    public final Object holder;
    public final Object item;

    public ToggleSetItemAction(Object holder, int kind, Object item) {
        this.kind = kind;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                MutableState<Set<String>> mutableState = (MutableState<Set<String>>) this.holder;
                Set<? extends String> setValue = mutableState.getValue();
                // For a set {a, b}, key b yields {a} and key c yields {a, b, c}; the state always
                // receives a new set rather than a mutated one.
                String str = ((j2.ImportEntry) this.item).key;
                // Remove the item if present, otherwise add it
                mutableState.setValue(setValue.contains(str) ? SetsKt.minus(setValue, str) : SetsKt.plus(setValue, str));
                return Unit.INSTANCE;
            // Holder must be an ActionLambda and item a String here, or the casts throw
            // ClassCastException.
            default:
                ((ActionLambda) this.holder).invoke((String) this.item);
                return Unit.INSTANCE;
        }
    }
}
