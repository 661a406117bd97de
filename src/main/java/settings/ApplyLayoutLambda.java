package settings;

import app.lorritec.keyboard.StateHolder;
import app.lorritec.keyboard.SettingsActivity;
import kotlin.jvm.functions.Function2;

public final class ApplyLayoutLambda implements Function2 {
    public final SettingsActivity activity;
    public final StateHolder options;

    public ApplyLayoutLambda(final SettingsActivity activity, final StateHolder options, final int value) {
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
        SettingsSections.TryKeyboardPrompt(activity, options);
        compose = kotlin.Unit.INSTANCE;
        return compose;
    }
}
