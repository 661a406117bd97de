package app.lorritec.keyboard;

import kotlin.jvm.functions.Function0;

/**
 * A layout card's delete button (LayoutItemCard's onDelete): writes the item's layoutId into the state that asks to
 * confirm the removal.
 */
public final class SaveThemeAction2 implements Function0 {
    public final LayoutWithId item;
    public final P.c0_2<String> deleteState;

    public SaveThemeAction2(LayoutWithId item, P.c0_2<String> deleteState) {
        this.item = item;
        this.deleteState = deleteState;
    }

    @Override
    public final Object invoke() {
        this.deleteState.setValue(this.item.layoutId);
        return kotlin.Unit.INSTANCE;
    }
}
