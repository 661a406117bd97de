/*
 * Defers a call to SubkeyEditScreens.routeSlotEdit with the captured values and passes true as the
 * final argument, its one difference from SubkeySlotApplyLambda and SubkeySlotApplyCopyLambda.
 */
package popover.subkeyassign;

import app.lorritec.keyboard.customization.SubkeySlot;
import app.lorritec.keyboard.customization.SubkeySlotActions;
import kotlin.jvm.functions.Function0;

public final class SubkeySlotApplyReplaceLambda implements Function0 {
    public final SubkeySlot slot;
    public final SubkeyContextSlot editContext;
    public final P.c0_2 firstState;
    public final n4.f_2 scope;
    public final SubkeySlotActions actions;
    public final SubkeyAssignRequest request;
    public final Function0 onDone;
    public final P.c0_2 secondState;
    public final P.c0_2 thirdState;

    /**
     * Parameters arrive as slot, context, first state, scope, actions, request, callback, second
     * state, third state, unlike the routeSlotEdit order.
     */
    public SubkeySlotApplyReplaceLambda(SubkeySlot subkeySlot, SubkeyContextSlot subkeyEditContext, P.c0_2 firstState, n4.f_2 scope, SubkeySlotActions subkeySlotActions, SubkeyAssignRequest subkeyAssignRequest, Function0 onDone, P.c0_2 secondState, P.c0_2 thirdState) {
        this.slot = subkeySlot;
        this.editContext = subkeyEditContext;
        this.firstState = firstState;
        this.scope = scope;
        this.actions = subkeySlotActions;
        this.request = subkeyAssignRequest;
        this.onDone = onDone;
        this.secondState = secondState;
        this.thirdState = thirdState;
    }

    @Override
    public final Object invoke() {
        // Each invoke repeats the same call with the same captured values and returns kotlin.Unit.
        SubkeyEditScreens.routeSlotEdit(this.editContext, this.request, this.firstState, this.secondState, this.thirdState, this.onDone, this.slot, this.actions, this.scope, true);
        return kotlin.Unit.INSTANCE;
    }
}
