/*
 * When invoked, copies item.layoutId into textState only while itemsState holds more than one
 * item; with zero or one item nothing changes.
 */
package app.lorritec.keyboard;

import java.util.List;
import kotlin.jvm.functions.Function0;


public final class ListSizeGate implements Function0 {
    public final LayoutWithId item;
    public final P.c0_2<List<LayoutWithId>> itemsState;
    public final P.c0_2<String> textState;

    public ListSizeGate(LayoutWithId item, P.c0_2<List<LayoutWithId>> itemsState, P.c0_2<String> textState) {
        this.item = item;
        this.itemsState = itemsState;
        this.textState = textState;
    }

    @Override
    public final Object invoke() {
        // Example: with a list of 1 item textState is left alone, and with a list of 2 it becomes
        // this item's id.
        if (this.itemsState.getValue().size() > 1) {
            LayoutWithId item = this.item;
            this.textState.setValue(item.layoutId);
            return kotlin.Unit.INSTANCE;
        } else {
            return kotlin.Unit.INSTANCE;
        }
    }
}
