/*
 * A Function2 with two bodies, chosen by a kind that each constructor fixes. Kind 0 draws
 * DiffDialogComponents.CategorySection from the key text, a LangChanges, two sets, a Function2 and
 * a WordPairToggler. Kind 1 takes a SwipeDirection and a SlotEditTarget, finds the first
 * SubkeySlot with that direction, and passes a RemoveSubkeyCoroutine for it to p0.c_2.O along with
 * the stored n4.f_2.
 */
package app.lorritec.keyboard;

import P.i_2;

import app.lorritec.keyboard.customization.SlotEditTarget;
import app.lorritec.keyboard.customization.SubkeyKeyContext;
import app.lorritec.keyboard.customization.SubkeySlot;
import app.lorritec.keyboard.customization.SubkeySlotActions;
import app.lorritec.keyboard.customization.SwipeDirection;

import j2.LangChanges;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import kotlin.jvm.functions.Function2;

public final class SubkeySlotLambda implements Function2 {
    /**
     * Either 0 or 1, set by whichever constructor is used; it decides how invoke casts the five
     * Object fields.
     */
    public final int kind;
    public final String keyText;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * Builds the kind 0 variant; the field order here must match the casts in the kind 0 branch.
     */
    public SubkeySlotLambda(String str, LangChanges langChanges, Set set, Set set2, Function2 function2, WordPairToggler wordPairToggler, int i) {
        this.kind = 0;
        this.keyText = str;
        this.first = langChanges;
        this.second = set;
        this.third = set2;
        this.fourth = function2;
        this.fifth = wordPairToggler;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                int changed = B0.d_2.D(4673);
                DiffDialogComponents.CategorySection(keyText, (LangChanges) first, (Set) second, (Set) third, (Function2) fourth, (WordPairToggler) fifth, (i_2) obj, changed);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                SwipeDirection direction = (SwipeDirection) obj;
                SlotEditTarget target = (SlotEditTarget) obj2;
                // A linear search: only the first slot whose direction matches is used, and if
                // none matches nothing is launched and Unit is returned.
                Iterator it = ((List) first).iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    if (((SubkeySlot) next).getDirection() == direction) {
                        SubkeySlot targetSlot = (SubkeySlot) next;
                        if (targetSlot != null) {
                            RemoveSubkeyCoroutine removeSubkeyCoroutine = new RemoveSubkeyCoroutine(
                                    (SubkeySlotActions) third,
                                    (SubkeyKeyContext) fourth,
                                    keyText,
                                    targetSlot,
                                    target,
                                    (P.c0_2) fifth,
                                    null
                            );
                            p0.c_2.O((n4.f_2) second, null, removeSubkeyCoroutine, 3);
                        }
                        return kotlin.Unit.INSTANCE;
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }

    /**
     * Builds the kind 1 variant: the list must hold SubkeySlot items, and second must be the
     * n4.f_2 passed on at launch.
     */
    public SubkeySlotLambda(List list, n4.f_2 coroutineScope, SubkeySlotActions subkeySlotActions, SubkeyKeyContext subkeyKeyContext, String str, P.c0_2 mutableState) {
        this.kind = 1;
        this.first = list;
        this.second = coroutineScope;
        this.third = subkeySlotActions;
        this.fourth = subkeyKeyContext;
        this.keyText = str;
        this.fifth = mutableState;
    }
}
