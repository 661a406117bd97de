/*
 * Callback for choosing a slot to edit under one swipe direction. On each call it clears the
 * shared state to null, then passes the direction and the chosen SlotEditTarget either to the
 * subkey-slot lambda or to the general onSlotSelected callback, depending on useSubkeySlot.
 */
package app.lorritec.keyboard;

import app.lorritec.keyboard.customization.SlotEditTarget;
import app.lorritec.keyboard.customization.SwipeDirection;

import kotlin.Unit;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SwipeDirectionCallback implements Function1 {
    public final SwipeDirection direction;
    public final Function2 onSlotSelected;
    public final boolean useSubkeySlot;
    public final MutableState state;
    public final SubkeySlotLambda subkeySlotLambda;

    public SwipeDirectionCallback(SwipeDirection swipeDirection, boolean z, MutableState mutableState, SubkeySlotLambda subkeySlotLambda, Function2 invokable2) {
        this.direction = swipeDirection;
        this.useSubkeySlot = z;
        this.state = mutableState;
        this.subkeySlotLambda = subkeySlotLambda;
        this.onSlotSelected = invokable2;
    }

    @Override
    public final Object invoke(Object obj) {
        SlotEditTarget slotEditTarget = (SlotEditTarget) obj;
        // The state is cleared before either handler runs, so a handler that sets it again keeps
        // its new value.
        this.state.setValue(null);
        SubkeySlotLambda subkeySlotLambda = this.subkeySlotLambda;
        SwipeDirection swipeDirection = this.direction;
        if (this.useSubkeySlot) {
            subkeySlotLambda.invoke(swipeDirection, slotEditTarget);
        } else {
            this.onSlotSelected.invoke(swipeDirection, slotEditTarget);
        }
        return Unit.INSTANCE;
    }
}
