/*
 * Zero-argument action bound to a SettingsActivity, with actionId picking what it does. Ids 0 to 3
 * open the clipboard, theme, dictionary or feedback screen with true, and id 4 sends the preview
 * navigator to settings.FlickMode.LIVE_PREVIEW. Any other id sets the UI state's expanded flag to
 * false. Every path returns Unit.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function0;

public final class SettingsSelectAction implements Function0 {
    public final int actionId;
    public final SettingsActivity activity;

    @Override
    public final Object invoke() {
        SettingsActivity settingsActivity = this.activity;
        // The id is fixed at construction, so one instance performs the same action on every call.
        switch (this.actionId) {
            case 0:
                settingsActivity.openClipboardSettings(true);
                return kotlin.Unit.INSTANCE;
            case 1:
                settingsActivity.openThemeSettings(true);
                return kotlin.Unit.INSTANCE;
            case 2:
                settingsActivity.openDictionarySettings(true);
                return kotlin.Unit.INSTANCE;
            case 3:
                settingsActivity.openFeedbackScreen(true);
                return kotlin.Unit.INSTANCE;
            case 4:
                settingsActivity.previewNavigator().navigateTo(settings.FlickMode.LIVE_PREVIEW);
                return kotlin.Unit.INSTANCE;
            default: {
                SettingsUiState uiState = settingsActivity.uiState();
                // Any id outside 0 to 4, negatives included, reaches this branch.
                Boolean expanded = Boolean.FALSE;
                uiState.expanded.setValue(expanded);
                return kotlin.Unit.INSTANCE;
            }
        }
    }

    public SettingsSelectAction(SettingsActivity settingsActivity, int actionId) {
        this.actionId = actionId;
        this.activity = settingsActivity;
    }
}
