/*
 * Captures an activity and a kind. invoke casts the composer once, then draws the tuning section
 * for kind 0, the settings page for kind 1, or the swipe trail section for any other kind, each
 * with B0.d_2.D(9), and returns kotlin.Unit.
 */
package settings;

import app.lorritec.keyboard.SettingsActivity;
import kotlin.jvm.functions.Function2;

/** Composable content for settings sections, selected by kind. */
public final class PreviewAction implements Function2 {
    public final int kind;
    public final SettingsActivity activity;

    public PreviewAction(final SettingsActivity activity, final int value, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Object invoke(final Object composer, Object compose) {
        final int flags = ((Integer)compose).intValue();

        // This cast runs before the switch, so every kind needs a P.i_2 composer.
        P.i_2 composer2 = (P.i_2) composer;
        switch (kind) {
            case 0: {
                int checked = B0.d_2.D(9);
                // The same object is also cast to runtime.Composer, so kind 0 needs it to be both
                // types or the call throws ClassCastException.
                AutocorrectSettings.tuningSection(activity, (runtime.Composer) composer2, checked);
                compose = kotlin.Unit.INSTANCE;
                break;
            }
            case 1: {
                int v = B0.d_2.D(9);
                SettingsScreens.SettingsPage(activity, composer2, v);
                compose = kotlin.Unit.INSTANCE;
                break;
            }
            // Any kind other than 0 and 1 lands here, for example 2 or -1.
            default: {
                int checked = B0.d_2.D(9);
                SwipeTrailSection.renderSwipeTrailSection(activity, composer2, checked);
                compose = kotlin.Unit.INSTANCE;
                break;
            }
        }
        return compose;
    }
}
