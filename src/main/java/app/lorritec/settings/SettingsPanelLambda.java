/*
 * Defers a dropdown field so it can be called as a Function2 of a Composer and a number. The
 * stored activity, texts, item list, selected index, selection callback and enabled state go to
 * SettingsRows.DropdownField unchanged.
 */
package app.lorritec.settings;

import androidx.compose.runtime.Composer;

import app.compose.text.ComposeHelpers;
import app.lorritec.keyboard.SettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class SettingsPanelLambda implements Function2 {
    public final SettingsActivity activity;
    public final String name;
    public final String description;
    public final List items;
    /**
     * selectedIndex is fixed at construction. A new selection is reported through onSelect and
     * shows only in a new instance.
     */
    public final int selectedIndex;
    public final Function1 onSelect;
    public final boolean enabled;
    public final int titleRes;
    public final int iconRes;

    public SettingsPanelLambda(SettingsActivity settingsActivity, String name, String description, List list, int selectedIndex, Function1 function1, boolean enabled, int titleRes, int iconRes) {
        this.activity = settingsActivity;
        this.name = name;
        this.description = description;
        this.items = list;
        this.selectedIndex = selectedIndex;
        this.onSelect = function1;
        this.enabled = enabled;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Number) p2).getClass();
        // The changed mask is built from titleRes with bit 0 set, and iconRes is passed as
        // DropdownField's final argument after it.
        int changed = ComposeHelpers.spreadBits(this.titleRes | 1);
        SettingsActivity settingsActivity = this.activity;
        SettingsRows.DropdownField(settingsActivity, this.name, this.description, this.items, this.selectedIndex, this.onSelect, this.enabled, composer, changed, this.iconRes);
        return Unit.INSTANCE;
    }
}
