/*
 * Callback that takes a MappingSelection and combines it with the captured actions, key, direction
 * and four states into a SubkeySaveCoroutine. It hands that coroutine to p0.c_2.O on scope and
 * returns kotlin.Unit. The selection is the only per-call input; everything else is fixed at
 * construction.
 */
package app.lorritec.keyboard;

import app.lorritec.keyboard.customization.MappingSelection;
import app.lorritec.keyboard.customization.SubkeySlotActions;
import app.lorritec.keyboard.customization.SwipeDirection;
import kotlin.jvm.functions.Function1;

public final class SubkeyMappingSelectionLambda implements Function1 {
    public final n4.f_2 scope;
    public final SubkeySlotActions subkeyActions;
    public final String key;
    public final SwipeDirection swipeDirection;
    public final P.c0_2 stateA;
    public final P.c0_2 stateB;
    public final P.c0_2 stateC;
    public final P.c0_2 stateD;

    public SubkeyMappingSelectionLambda(n4.f_2 scope, SubkeySlotActions subkeyActions, String key, SwipeDirection swipeDirection, P.c0_2 stateA, P.c0_2 stateB, P.c0_2 stateC, P.c0_2 stateD) {
        this.scope = scope;
        this.subkeyActions = subkeyActions;
        this.key = key;
        this.swipeDirection = swipeDirection;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.stateD = stateD;
    }

    @Override
    public final Object invoke(Object obj) {
        // An argument that is not a MappingSelection throws ClassCastException here, before
        // anything else runs.
        MappingSelection selection = (MappingSelection) obj;
        
        String str = this.key;
        SwipeDirection direction = this.swipeDirection;
        P.c0_2 stateC = this.stateC;
        P.c0_2 stateD = this.stateD;
        SubkeySlotActions actions = this.subkeyActions;
        P.c0_2 stateA = this.stateA;
        P.c0_2 stateB = this.stateB;
        
        // States go in as A, B, C, D and the final argument is null. Every selection builds a new
        // coroutine object, so two quick selections hand two to p0.c_2.O.
        SubkeySaveCoroutine coroutine = new SubkeySaveCoroutine(actions, str, direction, selection, stateA, stateB, stateC, stateD, null);
        p0.c_2.O(scope, null, coroutine, 3);
        return kotlin.Unit.INSTANCE;
    }
}
