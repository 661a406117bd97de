package settings;

import app.lorritec.keyboard.ImeSetupState;
import app.lorritec.keyboard.SettingsActivity;

public final class ApplyLayoutLambda implements Y3.p_2 {
    public final SettingsActivity activity;
    public final ImeSetupState options;

    public ApplyLayoutLambda(final SettingsActivity activity, final ImeSetupState options, final int value) {
        this.activity = activity;
        this.options = options;
    }

    /**
     * Renders tryItSection with the activity and setup state captured at construction.
     */
    @Override
    public Object invoke(final Object composer, Object compose) {
        final int flags = ((Integer)compose).intValue();
        int chips = B0.d_2.D(9);
        SettingsSections.tryItSection(activity, options, (P.i_2) composer, chips);
        compose = J3.o_2.a;
        return compose;
    }
}
