/*
 * Zero-argument settings callback chosen by action. Action 0 builds English resources, actions 1
 * to 4 show the reset, import, export and about dialogs, and any other value marks the view
 * model's dialog as visible.
 */
package app.lorritec.keyboard;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import java.util.Locale;
import java.util.Set;

public final class SettingsActionLambda implements Function0 {
    public final SettingsActivity activity;
    public final int action;

    public SettingsActionLambda(final SettingsActivity settingsActivity, int action) {
        this.action = action;
        this.activity = settingsActivity;
    }

    @Override
    public final Object invoke() {
        SettingsActivity settingsActivity = this.activity;
        switch (this.action) {
            // Only this case returns something other than Unit, namely a Resources object. The
            // activity's configuration is copied before setLocale so the activity's own resources
            // keep their locale, and createConfigurationContext yields a context whose resources
            // resolve against English.
            case 0: {
                // English resources, whatever the app locale is.
                Set<String> trackedKeys = SettingsActivity.TRACKED_KEYS;
                Configuration configuration = new Configuration(settingsActivity.getResources().getConfiguration());
                configuration.setLocale(Locale.ENGLISH);
                Context configurationContext = settingsActivity.createConfigurationContext(configuration);
                Resources resources = configurationContext.getResources();
                return resources;
            }
            case 1: {
                Set<String> trackedKeys = SettingsActivity.TRACKED_KEYS;
                // Each dialog case only sets a visibility flag on the activity and breaks to
                // return Unit.
                settingsActivity.setResetDialogVisible(true);
                break;
            }
            case 2: {
                Set<String> trackedKeys = SettingsActivity.TRACKED_KEYS;
                settingsActivity.setImportDialogVisible(true);
                break;
            }
            case 3: {
                Set<String> trackedKeys = SettingsActivity.TRACKED_KEYS;
                settingsActivity.setExportDialogVisible(true);
                break;
            }
            case 4: {
                Set<String> trackedKeys = SettingsActivity.TRACKED_KEYS;
                settingsActivity.setAboutDialogVisible(true);
                break;
            }
            // Reached for every action outside 0 to 4, including negatives.
            default: {
                Set<String> trackedKeys = SettingsActivity.TRACKED_KEYS;
                SettingsStateViewModel viewModel = settingsActivity.getViewModel();
                Boolean b = Boolean.TRUE;
                viewModel.dialogVisible.setValue(b);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
