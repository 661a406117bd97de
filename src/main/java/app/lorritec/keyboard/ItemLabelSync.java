package app.lorritec.keyboard;

/**
 * Copies the item's layoutId into the label state every time, unlike ListSizeGate.
 */
public final class ItemLabelSync implements Y3.a_2 {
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
