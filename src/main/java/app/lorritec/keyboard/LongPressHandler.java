/*
 * Long-click listener that runs the candidate view's theme long-press action, with a haptic pulse.
 */
package app.lorritec.keyboard;

import android.view.View;

public final class LongPressHandler implements View.OnLongClickListener {
    public final CandidateView this$0;

    public LongPressHandler(CandidateView controller) {

        this.this$0 = controller;
    }

    @Override
    public final boolean onLongClick(View v) {
        CandidateView controller = this.this$0;
        LorriTecService.LongPressAction themeLongPressAction = controller.themeLongPressAction;
        // Returns false, leaving the long click unconsumed, when long press is not allowed or no
        // action is set. Otherwise it cancels pending input before the action runs and consumes
        // the click.
        if (controller.isLongPressAllowed() && themeLongPressAction != null) {
            controller.cancelPendingInput();
            // Haptics are skipped when no global config exists, but the action still runs.
            Config config = Config.Companion.globalConfigOrNull();
            if (config != null) {
                HapticEngine.performKeyHaptic(v, config, HapticType.LONG_PRESS, 1);
            }
            themeLongPressAction.invoke();
            return true;
        }
        return false;
    }
}
