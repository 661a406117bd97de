/*
 * Draws one settings switch bound to the activity's tilesPerRowOverride state, as a composable
 * content lambda.
 */
package settings;

import app.lorritec.keyboard.SettingsActivity;

import kotlin.jvm.functions.Function2;
import app.compose.text.ComposeHelpers;
import runtime.Composer;
import kotlin.Unit;

public final class ConfirmToggleDialogContent implements Function2 {
    public final SettingsActivity activity;

    public ConfirmToggleDialogContent(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The group is skipped only when the flags mark nothing changed and the composer may skip.
        // Otherwise the switch is emitted again.
        boolean dirty = (((Number) obj2).intValue() & 11) != 2 || !composer.getSkipping();
        if (!dirty) {
            composer.skipToGroupEnd();
        } else {
            String title = ComposeHelpers.getString(composer, 2131823114);
            String description = ComposeHelpers.getString(composer, 2131823113);
            boolean tilesPerRowOverride = ((Boolean) this.activity.tilesPerRowOverride.getValue()).booleanValue();
            // SettingsToggleCallback kind 9 handles changes. It is not remembered, so a new one is
            // built on every pass through this body.
            SettingsToggleCallback onVisibilityChange = new SettingsToggleCallback(this.activity, 9);
            SettingsSections.settingsSwitch(this.activity, title, description, tilesPerRowOverride, onVisibilityChange, false, composer, 8, 16);
        }
        return Unit.INSTANCE;
    }
}
