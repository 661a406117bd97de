/*
 * When invoked, copies item.layoutId into labelState, so readers of that state see the id of the
 * item this callback was built for; then returns Unit.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function0;

public final class ItemLabelSync implements Function0 {
    public final LayoutWithId item;
    public final P.c0_2<String> labelState;

    public ItemLabelSync(LayoutWithId item, P.c0_2<String> labelState) {
        this.item = item;
        this.labelState = labelState;
    }

    @Override
    public final Object invoke() {
        String layoutId = this.item.layoutId;
        this.labelState.setValue(layoutId);
        return kotlin.Unit.INSTANCE;
    }
}
