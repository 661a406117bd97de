/*
 * Zero-argument action for the settings screen that does one of two jobs. Built with a counter, it
 * only increments that counter. Built with the activity, its type picks one step: clearing the
 * search query, launching the zip import or swipe-data export through the activity's launchers,
 * starting the licenses or Ctc settings screens, opening app settings, setting one of several
 * dialog flags to true, or switching flick mode to NUMBER_FLICKS. Every path returns Unit.
 */
package app.lorritec.settings;

import settings.FlickMode;

import android.content.Intent;
import android.widget.Toast;

import app.lorritec.keyboard.CtcSettingsActivity;
import app.lorritec.keyboard.OpenSourceLicensesActivity;
import app.lorritec.keyboard.SettingsActivity;

import app.settings.backup.SettingsBackupHandlersKt;
import app.settings.backup.VoiceSettingsHandlers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

public final class SettingsActionDispatcher implements Function0 {
    public final SettingsActivity this$0;
    /**
     * Branch selector for the activity form. Values 0 to 11 have their own cases, and every other
     * value, including negatives, falls to the default that shows the picker dialog.
     */
    public final int type;
    /** The cleanup's report counter (settings.RuntimeColorsHelper's clear-data action); null for the activity's actions. */
    public final androidx.compose.runtime.MutableIntState status;

    public SettingsActionDispatcher(SettingsActivity activity, int type) {
        this.type = type;
        this.this$0 = activity;
        this.status = null;
    }

    /** The report of a clear-data run: the counter the screen watches goes up by one, as ActionInvoker kind 1 does. */
    public SettingsActionDispatcher(int type, androidx.compose.runtime.MutableIntState status) {
        this.type = type;
        this.this$0 = null;
        this.status = status;
    }

    @Override
    public final Object invoke() {
        // The counter form is checked before the switch, so type is ignored and a counter at 4
        // becomes 5. this$0 is null in this form, so the check must come first.
        if (this.status != null) {
            this.status.setIntValue(this.status.getIntValue() + 1);
            return Unit.INSTANCE;
        }
        Set<String> vietlishToggleKeys;
        switch (this.type) {
            case 0: {
                this.this$0.updateSearchQuery("");
                return Unit.INSTANCE;
            }
            case 1: {
                try {
                    this.this$0.zipImportLauncher.J(new String[]{"application/zip", "application/x-zip-compressed", "*/*"});
                } catch (Exception e) {
                    Toast.makeText(this.this$0, this.this$0.getString(2131822196), 0).show();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                this.this$0.startActivity(new Intent(this.this$0, OpenSourceLicensesActivity.class));
                return Unit.INSTANCE;
            }
            case 3: {
                try {
                    // Locale.US keeps the digits ASCII. The proposed name is
                    // swipe_data_<yyyyMMdd_HHmmss>.ndjson on a 24-hour clock, so only exports
                    // within the same second share a name.
                    String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
                    String defaultName = "swipe_data_" + timestamp + ".ndjson";
                    String input = defaultName;
                    // The bare file name is passed, unlike the full backup in
                    // SettingsNavigationAction, which goes through backupFileSpec. Failures here
                    // go to showFilePickerError rather than a toast.
                    this.this$0.swipeDataExportLauncher.J(input);
                } catch (Exception e2) {
                    SettingsBackupHandlersKt.showFilePickerError(this.this$0, e2);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                this.this$0.startActivity(new Intent(this.this$0, CtcSettingsActivity.class));
                return Unit.INSTANCE;
            }
            case 5: {
                VoiceSettingsHandlers.openAppSettings(this.this$0, true);
                return Unit.INSTANCE;
            }
            case 6: {
                vietlishToggleKeys = SettingsActivity.vietlishToggleKeys;
                this.this$0.setInfoDialogShown(true);
                return Unit.INSTANCE;
            }
            case 7: {
                vietlishToggleKeys = SettingsActivity.vietlishToggleKeys;
                this.this$0.setWarningDialogShown(true);
                return Unit.INSTANCE;
            }
            case 8: {
                vietlishToggleKeys = SettingsActivity.vietlishToggleKeys;
                this.this$0.setDetailsDialogShown(true);
                return Unit.INSTANCE;
            }
            case 9: {
                vietlishToggleKeys = SettingsActivity.vietlishToggleKeys;
                this.this$0.setHelpDialogShown(true);
                return Unit.INSTANCE;
            }
            case 10: {
                vietlishToggleKeys = SettingsActivity.vietlishToggleKeys;
                this.this$0.setInfoDialogShown(true);
                return Unit.INSTANCE;
            }
            case 11: {
                vietlishToggleKeys = SettingsActivity.vietlishToggleKeys;
                // Sets NUMBER_FLICKS; SettingsNavigationAction case 5 sets the flick mode back to
                // null.
                this.this$0.getFlickModeState().setFlickMode(FlickMode.NUMBER_FLICKS);
                return Unit.INSTANCE;
            }
            default: {
                vietlishToggleKeys = SettingsActivity.vietlishToggleKeys;
                this.this$0.setPickerDialogShown(true);
                return Unit.INSTANCE;
            }
        }
    }
}
