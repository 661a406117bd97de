/*
 * Writes the captured item's layoutId into the given state holder when invoked, replacing whatever
 * value it held, and returns Unit.
 */
package app.lorritec.keyboard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClipboardTextSetter implements Function0 {

    public final LayoutWithId item;
    public final P.c0_2<String> state;

    public ClipboardTextSetter(LayoutWithId item, P.c0_2<String> state) {
        this.item = item;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        String layoutId = item.layoutId;
        state.setValue(layoutId);
        return Unit.INSTANCE;
    }
}
