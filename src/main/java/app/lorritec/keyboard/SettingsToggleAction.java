package app.lorritec.keyboard;

/**
 * Runs one SettingsActivity navigation chosen by actionId. Ids 0 to 6 each open one destination,
 * and any other id clears the selected item instead.
 */
public final class SettingsToggleAction implements Y3.a_2 {
    public final int actionId;
    public final SettingsActivity activity;

    @Override
    public final Object invoke() {
        SettingsActivity settingsActivity = this.activity;
        // These ids belong to this class only. SettingsSelectAction maps the same numbers to other
        // screens.
        switch (this.actionId) {
            case 0:
                settingsActivity.openLanguageSettings(true);
                return J3.o_2.a;
            case 1:
                settingsActivity.openLayoutSettings(true);
                return J3.o_2.a;
            case 2:
                settingsActivity.openThemeSettings(true);
                return J3.o_2.a;
            case 3:
                settingsActivity.openGestureSettings(true);
                return J3.o_2.a;
            case 4:
                settingsActivity.openAboutScreen(true);
                return J3.o_2.a;
            case 5:
                settingsActivity.previewNavigator().navigateTo(null);
                return J3.o_2.a;
            case 6:
                settingsActivity.openPrivacySettings(true);
                return J3.o_2.a;
            default:
                settingsActivity.uiState().selectedItem.setValue(null);
                return J3.o_2.a;
        }
    }

    public SettingsToggleAction(SettingsActivity settingsActivity, int actionId) {
        this.actionId = actionId;
        this.activity = settingsActivity;
    }
}
