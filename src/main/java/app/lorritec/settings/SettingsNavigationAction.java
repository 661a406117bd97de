/*
 * Zero-argument action for the settings screen whose index picks one step. The steps are closing
 * the activity, opening the layout manager or geometric settings screens, starting full-backup
 * export or import or JSON import through the activity's launchers, clearing the flick mode,
 * delegating to SettingsActivity.runAction, or setting one dialog or flag to true. Launcher
 * failures are reported through showFilePickerError. Every branch except case 7 breaks to a shared
 * return of Unit.
 */
package app.lorritec.settings;

import android.content.Intent;

import app.lorritec.keyboard.GeometricSettingsActivity;
import app.lorritec.keyboard.LayoutManagerActivity;
import app.lorritec.keyboard.SettingsActivity;

import app.settings.backup.SettingsBackupHandlersKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

public final class SettingsNavigationAction implements Function0 {
    public final SettingsActivity activity;
    /**
     * Values 0 to 11 have cases; any other value takes the default, which shows the options
     * dialog.
     */
    public final int index;

    public SettingsNavigationAction(SettingsActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Set<String> set;
        switch (this.index) {
            case 0:
                this.activity.finish();
                break;
            case 1:
                this.activity.startActivity(new Intent(this.activity, LayoutManagerActivity.class));
                break;
            case 2:
                try {
                    // Locale.US keeps the date in ASCII digits whatever the device locale, giving
                    // lorritec_full_backup_<yyyy-MM-dd>.zip. Two exports on the same day propose
                    // the same name.
                    String timestamp = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                    SettingsActivity arg0 = this.activity;
                    // The name and the application/zip type go through backupFileSpec first, and
                    // its result is what the export launcher receives.
                    arg0.fullBackupExportLauncher.J(SettingsBackupHandlersKt.backupFileSpec(arg0, "lorritec_full_backup_" + timestamp + ".zip", "application/zip"));
                } catch (Exception e) {
                    SettingsBackupHandlersKt.showFilePickerError(this.activity, e);
                }
                break;
            case 3:
                try {
                    this.activity.fullBackupImportLauncher.J(new String[]{"application/zip", "application/x-zip-compressed", "*/*"});
                } catch (Exception e2) {
                    SettingsBackupHandlersKt.showFilePickerError(this.activity, e2);
                }
                break;
            case 4:
                try {
                    // Only application/json is passed here, with no wildcard entry.
                    String[] strArr = {"application/json"};
                    this.activity.jsonImportLauncher.J(strArr);
                } catch (Exception e3) {
                    SettingsBackupHandlersKt.showFilePickerError(this.activity, e3);
                }
                break;
            case 5:
                // Null clears the flick mode; SettingsActionDispatcher case 11 sets NUMBER_FLICKS.
                this.activity.getFlickModeState().setFlickMode(null);
                break;
            case 6:
                this.activity.startActivity(new Intent(this.activity, GeometricSettingsActivity.class));
                break;
            case 7:
                // Returns runAction's result directly instead of breaking, so this is the one case
                // whose caller may get something other than Unit.
                return SettingsActivity.runAction(this.activity);
            case 8:
                set = SettingsActivity.vietlishToggleKeys;
                this.activity.setConfirmDialogShown(true);
                break;
            case 9:
                set = SettingsActivity.vietlishToggleKeys;
                this.activity.setDetailsDialogShown(true);
                break;
            case 10:
                set = SettingsActivity.vietlishToggleKeys;
                // Only ever sets true here; SettingsValueChangeHandler case 22 passes the switch
                // value through.
                this.activity.setModeEnabled(true);
                break;
            case 11:
                set = SettingsActivity.vietlishToggleKeys;
                this.activity.setFeatureEnabled(true);
                break;
            default:
                set = SettingsActivity.vietlishToggleKeys;
                this.activity.setOptionsDialogShown(true);
                break;
        }
        return Unit.INSTANCE;
    }
}
