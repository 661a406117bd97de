/*
 * Resets the keyboard's preferences, in one editor transaction, when the dialog button is clicked.
 * First it removes the stored keys left after filtering by the known preference keys and the
 * engine key set. Then it writes each default with the put call for its type and applies the edit.
 * After that it refreshes through PrefWriter, shows a toast from a string resource and recreates
 * the activity.
 */
package app.lorritec.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.lorritec.keyboard.SettingsActivity;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import prefs.PreferenceKeys;

import kotlin.sequences.SequencesKt;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class ResetSettingsListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final SettingsActivity context;

    public ResetSettingsListener(SettingsActivity settingsActivity, SettingsActivity settingsActivity2) {
        this.activity = settingsActivity;
        this.context = settingsActivity2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SharedPreferences.Editor edit = this.activity.getPrefs().edit();
        Set<String> set = DefaultSettings.engineKeys;
        Set<String> keys = this.activity.getPrefs().getAll().keySet();
        // knownKeys joins the typed preference keys, the extra keys and the default keys, all as
        // plain key names. It and engineKeys feed the two predicates of the removal pass.
        Set knownKeys = SetsKt.plus(SetsKt.plus(((Map) PreferenceKeys.KEY_TYPES).keySet(), (Iterable) PreferenceKeys.EXTRA_KEYS), DefaultSettings.createDefaults().keySet());
        // Both predicates run over the keys stored when the dialog is clicked. Only the keys kept
        // by filter and then not dropped by filterNot are removed.
        Iterator it = SequencesKt.toList(SequencesKt.filterNot(SequencesKt.filter(CollectionsKt.asSequence((Iterable) keys), new ActionSheetKt(knownKeys, 0)), new ActionSheetKt(set, 0))).iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            edit.remove(key);
        }
        // Writes every default back with the editor call matching its type
        Iterator iterator = DefaultSettings.createDefaults().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry element = (Map.Entry) iterator.next();
            String key2 = (String) element.getKey();
            Object value = element.getValue();
            // A default whose type is none of these five is skipped and never written. Integers
            // are handled in the else of the not-Integer test.
            if (value instanceof Boolean) {
                edit.putBoolean(key2, ((Boolean) value).booleanValue());
            } else if (!(value instanceof Integer)) {
                if (value instanceof Float) {
                    edit.putFloat(key2, ((Number) value).floatValue());
                } else if (value instanceof String) {
                    edit.putString(key2, (String) value);
                } else if (value instanceof Long) {
                    edit.putLong(key2, ((Number) value).longValue());
                }
            } else {
                edit.putInt(key2, ((Number) value).intValue());
            }
        }
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new values. So the refresh and the recreated activity both read the reset settings.
        edit.apply();
        PrefWriter.refresh(this.activity);
        Context toastContext = this.context;
        Toast.makeText(toastContext, toastContext.getString(2131823064), 0).show();
        // Recreating rebuilds the activity, so every setting on screen is read again from the
        // reset preferences.
        this.activity.recreate();
    }
}
