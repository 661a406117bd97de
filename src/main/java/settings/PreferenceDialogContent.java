/*
 * Composable content lambda that draws one choice row. It forwards its stored activity, title,
 * message, items, selected index, selection callback and enabled flag to
 * SettingsSections.settingsChoice.
 */
package settings;

import app.lorritec.keyboard.SettingsActivity;

import java.util.List;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

/**
 * Composable content that renders a {@link SettingsSections#settingsChoice} row.
 */
public final class PreferenceDialogContent
        implements Function2 {
    public final SettingsActivity activity;
    public final String title;
    public final String message;
    public final List items;
    public final int selectedIndex;
    public final Function1 onSelect;
    public final boolean enabled;

    public PreferenceDialogContent(
            SettingsActivity activity,
            String title,
            String message,
            List items,
            int selectedIndex,
            Function1 onSelect,
            boolean enabled,
            int modifier
    ) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.onSelect = onSelect;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object comp, Object changed) {
        P.i_2 composer = (P.i_2) comp;
        ((Integer) changed).intValue();
        // The flags handed on are computed from the constant 9 alone, so every call passes
        // settingsChoice the same flags. The caller's change value only goes through the Integer
        // cast above, which throws ClassCastException for any other type.
        int bits = B0.d_2.D(9);
        SettingsSections.settingsChoice(
                activity, title, message, items, selectedIndex, onSelect, enabled, composer, bits
        );
        return kotlin.Unit.INSTANCE;
    }
}
