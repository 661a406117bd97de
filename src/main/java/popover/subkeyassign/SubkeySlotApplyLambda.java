/*
 * Stores nine values at construction and forwards them unchanged each time invoke runs. invoke
 * always returns kotlin.Unit, and its body matches SubkeySlotApplyCopyLambda exactly.
 */
package popover.subkeyassign;

import app.lorritec.keyboard.customization.SubkeySlot;
import app.lorritec.keyboard.customization.SubkeySlotActions;
import kotlin.jvm.functions.Function0;

/**
 * Captures what routeSlotEdit needs so it can run later as a kotlin.jvm.functions.Function0; it passes false as the last
 * argument, unlike SubkeySlotApplyReplaceLambda.
 */
public final class SubkeySlotApplyLambda implements Function0 {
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
     * state, third state, not in routeSlotEdit's order.
     */
    public SubkeySlotApplyLambda(SubkeySlot subkeySlot, SubkeyContextSlot subkeyEditContext, P.c0_2 firstState, n4.f_2 scope, SubkeySlotActions subkeySlotActions, SubkeyAssignRequest subkeyAssignRequest, Function0 onDone, P.c0_2 secondState, P.c0_2 thirdState) {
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
        // routeSlotEdit takes the context and request first, then the three state holders, then
        // callback, slot, actions and scope.
        SubkeyEditScreens.routeSlotEdit(this.editContext, this.request, this.firstState, this.secondState, this.thirdState, this.onDone, this.slot, this.actions, this.scope, false);
        return kotlin.Unit.INSTANCE;
    }
}
