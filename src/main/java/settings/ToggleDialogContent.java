/*
 * Draws one settings switch bound to the activity's secondarySelectionCandidateActive state, with
 * PreferenceChangeHandler kind 11 handling changes.
 */
package settings;

import app.lorritec.keyboard.SettingsActivity;

import kotlin.jvm.functions.Function2;
import app.compose.text.ComposeHelpers;
import runtime.Composer;
import settingsui.PreferenceChangeHandler;
import kotlin.Unit;

public final class ToggleDialogContent implements Function2 {
    public final SettingsActivity activity;

    public ToggleDialogContent(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // When the flags mark nothing changed and the composer may skip, the group is skipped and
        // the switch keeps what was last drawn.
        boolean dirty = (((Number) obj2).intValue() & 11) != 2 || !composer.getSkipping();
        if (!dirty) {
            composer.skipToGroupEnd();
        } else {
            String title = ComposeHelpers.getString(composer, 2131821928);
            String description = ComposeHelpers.getString(composer, 2131821927);
            boolean secondarySelectionCandidateActive = ((Boolean) this.activity.secondarySelectionCandidateActive.getValue()).booleanValue();
            // The handler is not remembered, so a new one is built each time this body runs.
            PreferenceChangeHandler handleSecondarySelectionCandidateActiveChange = new PreferenceChangeHandler(this.activity, 11);
            SettingsSections.settingsSwitch(this.activity, title, description, secondarySelectionCandidateActive, handleSecondarySelectionCandidateActiveChange, false, composer, 8, 16);
        }
        return Unit.INSTANCE;
    }
}
