/*
 * Composable lambda that, unless skipping, calls N.k0_2.d with a GuardedAction of kind 3 built
 * from the activity and the pending GIF replace state, styled with
 * SettingsTextStyles.subtitleText. Its static ScreenFrame hands every argument unchanged to
 * DiffDialogComponents.SummaryHeader.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SettingsScreenContent implements Function2 {
    public final SettingsActivity activity;
    public final PendingGifReplace state;

    public SettingsScreenContent(SettingsActivity activity, PendingGifReplace state) {
        this.activity = activity;
        this.state = state;
    }

    /**
     * The head of an import review (ComposeBodyLambda recomposes it): how many entries the import takes, Cancel
     * ([onCancel]) and Confirm, which applies the review's choices ([onApply]).
     */
    public static void ScreenFrame(int count, SettingsResetAction onCancel, StateValuesAction onApply, Composer composer, int changed) {
        DiffDialogComponents.SummaryHeader(count, onCancel, onApply, composer, changed);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composerA = (Composer) obj;
        // The changed flags arrive as the second argument and must be a Number.
        int iIntValue = ((Number) obj2).intValue();
        if ((iIntValue & 11) != 2 || !composerA.getSkipping()) {
            // A new GuardedAction is built on every composition that is not skipped, capturing the
            // current activity and state references.
            N.k0_2.d(new GuardedAction(this.activity, 3, this.state), null, false, null, null, null, null, SettingsTextStyles.subtitleText, composerA, 805306368, 510);
        } else {
            composerA.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
