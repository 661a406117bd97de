/*
 * Row-scope composable content that renders a button with a count-badge label. The button's click
 * action is remembered and rebuilt only when the owner or either of the two section-set states
 * changes.
 */
package app.lorritec.keyboard;

import runtime.Composer;
import androidx.compose.runtime.MutableState;

import java.util.Set;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import androidx.compose.foundation.layout.RowScope;

public final class SetFilterContent implements Function3 {
    public final popover.subkeyassign.ComposedCallbackAction owner;
    public final MutableState<Set<dictimport.ImportSection>> selectedSet;
    public final MutableState<Set<dictimport.ImportSection>> enabledSet;
    public final int label;

    public SetFilterContent(popover.subkeyassign.ComposedCallbackAction owner, MutableState selectedSet, MutableState enabledSet, int label) {
        this.owner = owner;
        this.selectedSet = selectedSet;
        this.enabledSet = enabledSet;
        this.label = label;
    }

    @Override
    public final Object invoke(Object o1, Object o2, Object o3) {
        RowScope scope = (RowScope) o1;
        Composer composer = (Composer) o2;
        // Masked flags equal to 16 while the composer is skipping mean nothing changed, so the
        // whole row is skipped.
        if ((((Number) o3).intValue() & 0x51) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The replaceable group around the remember logic keeps its slot stable, so the
            // remembered action is found again on the next recomposition.
            composer.startReplaceableGroup(-889747462);
            boolean cd = composer.changed(this.owner);
            boolean state1 = cd | composer.changed(this.selectedSet);
            boolean state2 = state1 | composer.changed(this.enabledSet);
            Object g = composer.rememberedValue();
            // The action is rebuilt when any of the three captured inputs changed, or when nothing
            // has been remembered yet. This way the click always acts on the current owner and
            // states.
            if (state2 || g == Composer.ComposerEmptyKey.empty) {
                g = new SelectionStateAction(this.owner, this.selectedSet, this.enabledSet, 0);
                composer.updateRememberedValue(g);
            }
            Function0 supplier = (Function0) g;
            composer.endReplaceableGroup();
            // The label int goes into the badge content, and the remembered action becomes the
            // button's onClick.
            material.Buttons.button(supplier, null, false, null, null, null, null, lambdas.ComposeLambdas.composableLambda(composer, -1861758368, new CountBadgeContent(this.label)), composer, 805306368, 510);
        }
        return kotlin.Unit.INSTANCE;
    }
}
