/*
 * Handles a long press on one slot of a KeyboardView, using the slot's index into two parallel
 * lists: slotItems and slotActions. The view first gets the slot item through handleSlotTouch.
 * When that call accepts, the matching action runs after the pending press is cancelled and a
 * long-press haptic is played.
 */
package app.lorritec.keyboard;

import android.view.View;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;

public final class SlotLongClickListener implements View.OnLongClickListener {
    public final KeyboardView keyboardView;
    public final int index;

    public SlotLongClickListener(KeyboardView keyboardView, int i) {
        this.keyboardView = keyboardView;
        this.index = i;
    }

    @Override
    public final boolean onLongClick(View v) {
        KeyboardView keyboardView = this.keyboardView;
        ArrayList arrayList = keyboardView.slotItems;
        int i = this.index;
        // A missing list, or an index outside it, gives a null slot item, and handleSlotTouch
        // still receives it.
        KeyboardView.SlotItem slotItem = arrayList != null ? (KeyboardView.SlotItem) CollectionsKt.getOrNull(arrayList, i) : null;
        if (keyboardView.handleSlotTouch(v, slotItem, false, false)) {
            ArrayList arrayList2 = keyboardView.slotActions;
            // Without an action list or an action at this index, false is returned, so the long
            // click is not consumed.
            if (arrayList2 == null) {
                return false;
            }
            Function0 supplier0 = (Function0) CollectionsKt.getOrNull(arrayList2, i);
            if (supplier0 == null) {
                return false;
            }
            keyboardView.cancelPress();
            Config orNull = Config.Companion.globalConfigOrNull();
            // Haptics play only when a global Config exists, but the action runs either way.
            if (orNull != null) {
                HapticEngine.performKeyHaptic(v, orNull, HapticType.LONG_PRESS, 1);
            }
            supplier0.invoke();
        }
        // This is also reached when handleSlotTouch returns false, so the long click counts as
        // consumed without any action running.
        return true;
    }
}
