/*
 * No-argument action whose mode picks one settings-screen operation on the held activity. The
 * operations are starting the dictionary or layout manager, opening document pickers for JSON
 * import, ZIP restore and a performance stats export, removing GIF packs, hiding the confirmation
 * dialog, and clearing the search query. Each picker launch is wrapped so that an exception from
 * launching is passed to BackupDialogs.showLaunchError rather than thrown out of invoke.
 */
package settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import app.lorritec.keyboard.DictionaryManagerActivity;
import app.lorritec.keyboard.LayoutManagerActivity;
import app.lorritec.keyboard.SettingsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import backup.BackupDialogs;
import backup.GifPackOperations;
import backup.GifPackRemoval;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class SettingsMenuAction implements Function0 {
    public final int mode;
    public final SettingsActivity activity;

    @Override
    public final Object invoke() {
        // Modes 0 to 6 each have a branch; any other value, negative ones included, clears the
        // search query.
        switch (mode) {
            case 0:
                final Context context = activity;
                context.startActivity(new Intent(context, (Class<?>) DictionaryManagerActivity.class));
                return Unit.INSTANCE;
            case 1:
                final SettingsActivity settingsActivity = activity;
                try {
                    settingsActivity.jsonImportLauncher.launch(new String[]{"application/json", "*/*"});
                } catch (Exception e) {
                    BackupDialogs.showLaunchError(settingsActivity, e);
                }
                return Unit.INSTANCE;
            case 2:
                final Context context2 = activity;
                context2.startActivity(new Intent(context2, (Class<?>) LayoutManagerActivity.class));
                return Unit.INSTANCE;
            case 3:
                final SettingsActivity settingsActivity2 = activity;
                // The packs are switched off in settings before removal is tried. If another pack
                // operation is running, tryStart returns false: the setting stays off, the packs
                // stay on disk, and a long toast is shown.
                final boolean drawerState = false;
                settingsActivity2.setGifPacksEnabled(drawerState);
                final Context applicationContext3 = settingsActivity2.getApplicationContext();
                final SharedPreferences sharedPreferences = settingsActivity2.getPreferences();
                if (!GifPackOperations.runner.tryStart(new GifPackRemoval(applicationContext3, sharedPreferences, null), null)) {
                    Log.w("SettingsActivity", "GIF pack operation already running; packs not removed");
                    Toast.makeText(settingsActivity2, 2131822180, 1).show();
                }
                return Unit.INSTANCE;
            case 4:
                final SettingsActivity settingsActivity3 = activity;
                // The pending restore uri is cleared before the picker opens, so no earlier choice
                // remains pending during the new pick.
                settingsActivity3.getSettingsState().pendingRestoreUri.setValue(null);
                try {
                    settingsActivity3.zipImportLauncher.launch(new String[]{"application/zip", "application/x-zip-compressed", "*/*"});
                } catch (Exception e2) {
                    BackupDialogs.showLaunchError(settingsActivity3, e2);
                }
                return Unit.INSTANCE;
            case 5:
                final SettingsActivity settingsActivity4 = activity;
                settingsActivity4.confirmDialogVisible.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 6:
                final SettingsActivity settingsActivity5 = activity;
                try {
                    // The name is perf_stats_ followed by local time as year, month, day, an
                    // underscore, then hour, minute, second, then .json. Locale.US keeps the
                    // digits ASCII whatever the device locale.
                    final String str = "perf_stats_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".json";
                    settingsActivity5.perfStatsExportLauncher.launch(str);
                } catch (Exception e3) {
                    BackupDialogs.showLaunchError(settingsActivity5, e3);
                }
                return Unit.INSTANCE;
            default:
                // Setting the empty string resets the search query.
                activity.getSettingsState().searchQuery.setValue("");
                return Unit.INSTANCE;
        }
    }

    public SettingsMenuAction(SettingsActivity settingsActivity, int i) {
        this.mode = i;
        this.activity = settingsActivity;
    }
}
