/*
 * Holds either of two slot renderers behind one Composer-and-Integer callback. The constructor
 * used decides the kind and what the four shared fields hold, and invoke casts them back before
 * rendering and returns Unit.
 */
package popover.subkeyassign;

import runtime.Composer;
import kotlin.jvm.functions.Function2;

import app.compose.text.ComposeHelpers;
import app.lorritec.keyboard.CleanupOrSubkeyAction;
import app.lorritec.keyboard.ShortSwipeCustomizationKt;
import app.lorritec.keyboard.SubkeySlotAction;
import app.lorritec.keyboard.customization.ShortSwipeMapping;
import app.lorritec.keyboard.customization.SubkeySlot;
import voice.MultiActionDispatcher;
import kotlin.Unit;

public final class MappingSaveAction implements Function2 {
    public final int kind;
    /**
     * Its meaning depends on kind: the request for kind 0 and the slot action for kind 1. mapping
     * and label likewise hold different types per kind.
     */
    public final Object owner;
    public final SubkeySlot slot;
    public final Object mapping;
    public final Object label;

    /**
     * Sets kind 0; the trailing int is ignored.
     */
    public MappingSaveAction(SubkeyAssignRequest subkeyAssignRequest, SubkeySlot subkeySlot, ShortSwipeMapping shortSwipeMapping, String str, int i) {
        this.kind = 0;
        this.owner = subkeyAssignRequest;
        this.slot = subkeySlot;
        this.mapping = shortSwipeMapping;
        this.label = str;
    }

    /**
     * Sets kind 1 and stores its three objects in owner, mapping and label, which the default
     * branch reads back with matching casts. The int is ignored.
     */
    public MappingSaveAction(SubkeySlot subkeySlot, SubkeySlotAction subkeySlotAction, CleanupOrSubkeyAction cleanupOrSubkeyAction, MultiActionDispatcher multiActionDispatcher, int i) {
        this.kind = 1;
        this.slot = subkeySlot;
        this.owner = subkeySlotAction;
        this.mapping = cleanupOrSubkeyAction;
        this.label = multiActionDispatcher;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int changed = ComposeHelpers.spreadBits(65);
                SubkeyEditScreens.SubkeySlotRow((SubkeyAssignRequest) this.owner, this.slot, (ShortSwipeMapping) this.mapping, (String) this.label, composer, changed);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int changed2 = ComposeHelpers.spreadBits(9);
                ShortSwipeCustomizationKt.SubkeySlotChip(this.slot, (SubkeySlotAction) this.owner, (CleanupOrSubkeyAction) this.mapping, (MultiActionDispatcher) this.label, composer2, changed2);
                return Unit.INSTANCE;
        }
    }
}
