/*
 * Zero-argument action bound to a SettingsActivity that performs one step chosen by actionId. Ids
 * 0 to 4 and 6 open the language, layout, theme, gesture, about and privacy screens with true, and
 * id 5 calls the preview navigator with null. Any other id clears the UI state's selected item.
 * The id is fixed at construction, and every path returns Unit.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function0;

public final class SettingsToggleAction implements Function0 {
    public final int actionId;
    public final SettingsActivity activity;

    @Override
    public final Object invoke() {
        SettingsActivity settingsActivity = this.activity;
        switch (this.actionId) {
            case 0:
                settingsActivity.openLanguageSettings(true);
                return kotlin.Unit.INSTANCE;
            case 1:
                settingsActivity.openLayoutSettings(true);
                return kotlin.Unit.INSTANCE;
            case 2:
                settingsActivity.openThemeSettings(true);
                return kotlin.Unit.INSTANCE;
            case 3:
                settingsActivity.openGestureSettings(true);
                return kotlin.Unit.INSTANCE;
            case 4:
                settingsActivity.openAboutScreen(true);
                return kotlin.Unit.INSTANCE;
            case 5:
                // This passes null, where SettingsSelectAction passes LIVE_PREVIEW; what null
                // leads to is decided inside navigateTo.
                settingsActivity.previewNavigator().navigateTo(null);
                return kotlin.Unit.INSTANCE;
            case 6:
                settingsActivity.openPrivacySettings(true);
                return kotlin.Unit.INSTANCE;
            // Ids 7 and up and all negative ids land here and set selectedItem to null.
            default:
                settingsActivity.uiState().selectedItem.setValue(null);
                return kotlin.Unit.INSTANCE;
        }
    }

    public SettingsToggleAction(SettingsActivity settingsActivity, int actionId) {
        this.actionId = actionId;
        this.activity = settingsActivity;
    }
}
