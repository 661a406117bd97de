/*
 * Routes a Composer-and-Integer call to one of two renderers by kind. Kind 0 draws a subkey slot
 * row, and any other kind draws statistics content. Each branch casts the four captured objects
 * back to the types its renderer takes and returns Unit.
 */
package popover.subkeyassign;

import runtime.Composer;
import kotlin.jvm.functions.Function2;

import app.compose.text.ComposeHelpers;
import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.keyboard.customization.ShortSwipeMapping;
import app.lorritec.keyboard.customization.SubkeySlot;
import app.lorritec.keyboard.ml.SwipeMLDataStore;
import app.lorritec.settings.SettingsAction;
import app.lorritec.settings.StatisticsScreens;
import kotlin.Unit;

import java.util.List;

public final class SettingsCallbackAction implements Function2 {
    public final int kind;
    public final Object owner;
    public final Object label;
    public final Object mapping;
    public final Object slot;

    /**
     * The arguments fill owner, slot, mapping and label in that order, so obj2 is slot despite the
     * order the fields are declared in. i is ignored and i2 is the kind.
     */
    public SettingsCallbackAction(Object obj, Object obj2, Object obj3, Object obj4, int i, int i2) {
        this.kind = i2;
        this.owner = obj;
        this.slot = obj2;
        this.mapping = obj3;
        this.label = obj4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int changed = ComposeHelpers.spreadBits(65);
                SubkeyEditScreens.SubkeySlotRow((SubkeyAssignRequest) this.owner, (SubkeySlot) this.slot, (ShortSwipeMapping) this.mapping, (String) this.label, composer, changed);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int changed2 = ComposeHelpers.spreadBits(585);
                StatisticsScreens.statisticsContent((SettingsActivity) this.owner, (List) this.slot, (SwipeMLDataStore.DataStatistics) this.mapping, (SettingsAction) this.label, composer2, changed2);
                return Unit.INSTANCE;
        }
    }
}
