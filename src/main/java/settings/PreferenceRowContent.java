/*
 * Composable content lambda that draws one slider row. It forwards its stored activity, title,
 * subtitle, current value, options, change listener and preference key to
 * SettingsSections.settingsSlider.
 */
package settings;

import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.settings.SettingChangeListener;
import kotlin.jvm.functions.Function2;

/**
 * Composable content that renders a {@link SettingsSections#settingsSlider} row.
 */
public final class PreferenceRowContent
        implements Function2 {
    public final SettingsActivity activity;
    public final String title;
    public final String subtitle;
    public final float value;
    public final d4.d_2 options;
    public final SettingChangeListener state;
    public final String key;

    public PreferenceRowContent(
            SettingsActivity activity,
            String title,
            String subtitle,
            float value,
            d4.d_2 options,
            SettingChangeListener state,
            String key,
            int modifier
    ) {
        this.activity = activity;
        this.title = title;
        this.subtitle = subtitle;
        this.value = value;
        this.options = options;
        this.state = state;
        this.key = key;
    }

    @Override
    public final Object invoke(Object comp, Object changed) {
        P.i_2 composer = (P.i_2) comp;
        ((Integer) changed).intValue();
        // The flags are computed from the constant 9 alone, so each call passes the same flags.
        // The incoming change value must still be an Integer to pass the cast above.
        int bits = B0.d_2.D(9);
        SettingsSections.settingsSlider(activity, title, subtitle, value, options, state, key, composer, bits);
        return kotlin.Unit.INSTANCE;
    }
}
