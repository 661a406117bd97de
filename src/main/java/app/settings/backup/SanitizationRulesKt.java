/*
 * Keeps the custom sanitization rules in step with the settings screen. notifyRulesChanged sends a
 * local broadcast after the rules change. refreshCustomRulesStatus rebuilds the status text from
 * the custom rules file that CustomRulesImport writes.
 */
package app.settings.backup;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import app.lorritec.keyboard.R;
import app.lorritec.keyboard.SettingsActivity;
import app.redirect.RedirectConfig;
import app.redirect.RedirectConfigParser;
import kotlin.text.Charsets;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import kotlin.io.FilesKt;

import java.io.File;
import java.util.Map;

public final class SanitizationRulesKt {

    /** Notifies in-process listeners that the sanitization rules changed. */
    public static final void notifyRulesChanged(Context context) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent("app.lorritec.keyboard.action.SANITIZATION_RULES_CHANGED");
        localBroadcastManager.sendBroadcast(intent);
    }

    /** Updates the custom rules status line from the imported rules file. */
    public static final void refreshCustomRulesStatus(SettingsActivity activity) {
        File file = new File(activity.getFilesDir(), "url_rules/custom.substitutions.json");
        String str = "";
        // Three cases apply. An existing file shows a count, so 3 parsed rules picks the
        // quantity-3 plural. No file but a stored Uri shows the "none" message. No file and no Uri
        // leave the status empty.
        if (file.exists()) {
            try {
                Object[] objArr = new Object[1];
                RedirectConfig config = RedirectConfigParser.parse(FilesKt.readText(file, Charsets.UTF_8));
                Map map = (Map) config.rules;
                Resources resources = activity.getResources();
                objArr[0] = Integer.valueOf(map.size());
                str = resources.getQuantityString(R.plurals.settings_personal_rules_imported, map.size(), objArr);
            } catch (Exception e) {
                String message = e.getMessage();
                if (message == null) {
                    message = "";
                }
                str = activity.getString(R.string.settings_personal_rules_imported_error, message);
            }
        } else if (((String) activity.customRulesUri.getValue()) != null) {
            str = activity.getString(R.string.settings_personal_rules_none);
        }
        // The status is written on every path, even when empty, so a removed file clears a stale
        // line.
        activity.customRulesStatus.setValue(str);
    }
}
