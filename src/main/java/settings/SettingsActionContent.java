/*
 * Content lambda that dispatches on a fixed index: index 0 calls AutocorrectSettings.channelTuning
 * with an AutocorrectTuning payload, and every other index passes an a_2 payload to
 * SettingsSections.showWhenReady.
 */
package settings;

import app.autocorrect.AutocorrectTuning;
import B0.d_2;
import P.i_2;
import kotlin.jvm.functions.Function2;
import X.a_2;
import kotlin.Unit;
import app.lorritec.keyboard.SettingsActivity;

public final class SettingsActionContent implements Function2 {
    public final int index;
    public final SettingsActivity activity;
    /**
     * Typed only where it is used: it must be an AutocorrectTuning when index is 0 and an a_2
     * otherwise, or the matching cast in invoke throws ClassCastException.
     */
    public final Object payload;

    public SettingsActionContent(SettingsActivity activity, Object payload, int unused, int index) {
        this.index = index;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedFlags) {
        int index = this.index;
        // The getClass call below forces changedFlags to be a non-null Integer and fails before
        // either branch; the branches pass d_2.D(9) or d_2.D(57) instead of the incoming flags.
        i_2 composer = (i_2) composerArg;
        ((Integer) changedFlags).getClass();
        // The index selects which section this content renders.
        switch (index) {
            case 0: {
                int bits = d_2.D(9);
                // composer must also be a runtime.Composer for this cast to succeed.
                AutocorrectSettings.channelTuning(activity, (AutocorrectTuning) payload, (runtime.Composer) composer, bits);
                return Unit.INSTANCE;
            }
            default: {
                int bits = d_2.D(57);
                SettingsSections.showWhenReady(activity, (a_2) payload, composer, bits);
                return Unit.INSTANCE;
            }
        }
    }
}
