/*
 * Packs six no-argument actions of the settings activity into one Function0, and the kind fixed at
 * construction picks which one runs. Each branch works on the activity or its view model: it sets
 * dialogVisible to false, clears the search query, launches the file picker, sets selection to
 * null, sets promptVisible to true, or opens a web page with a VIEW intent. Every branch returns
 * Unit, so an instance fits anywhere a Kotlin no-argument callback is expected.
 */
package app.lorritec.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.keyboard.SettingsStateViewModel;
import app.settings.backup.SettingsBackupHandlersKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionCallback implements Function0 {
    /**
     * Picks the branch in invoke. Values 0 to 4 have their own cases, and any other value falls
     * through to the web-page branch.
     */
    public final int kind;
    public final SettingsActivity activity;

    public ActionCallback(SettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                SettingsStateViewModel viewModel = this.activity.getViewModel();
                viewModel.dialogVisible.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 1:
                this.activity.setSearchQuery("");
                return Unit.INSTANCE;
            case 2: {
                SettingsActivity pickerActivity = this.activity;
                try {
                    // The launcher is given a JSON type and the catch-all type, so files whose
                    // type is not reported as JSON can still be picked. If the launch throws, the
                    // exception goes to the backup error handler and is not rethrown.
                    pickerActivity.filePickerLauncher.launch(new String[]{"application/json", "*/*"});
                } catch (Exception error) {
                    SettingsBackupHandlersKt.showFilePickerError(pickerActivity, error);
                }
                return Unit.INSTANCE;
            }
            case 3:
                this.activity.getViewModel().selection.setValue(null);
                return Unit.INSTANCE;
            case 4: {
                SettingsStateViewModel viewModel = this.activity.getViewModel();
                viewModel.promptVisible.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            default: {
                Context context = this.activity;
                // If no activity can handle the VIEW intent, startActivity throws. The catch then
                // shows a short toast built from a string resource, so the click never crashes the
                // screen.
                try {
                    String url = "https://github.com/example-dev/example-app/releases/tag/langpacks";
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception error) {
                    Toast.makeText(context, context.getString(2131822195), 0).show();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
