/*
 * One Function1 whose kind, fixed at construction, picks one of five unrelated handlers; first and
 * second carry that handler's inputs. Kind 0 maps an exception to a follow-up action, kind 1 sets
 * the primary language from a list index, kind 2 formats a count label and kind 3 stores 1 or 0
 * under a KeyGeometry. Any other kind handles a clipboard history load result.
 */
package app.settings.backup;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import app.lorritec.keyboard.KeyGeometry;
import app.lorritec.keyboard.BackupRestoreManager;
import app.lorritec.keyboard.R;
import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.settings.PreferenceWriter;
import app.listeners.PostRunnable;
import decode.CallbackLambda;
import app.clipboard.ClipboardHistoryWatcher;
import j2.LangChanges;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Single-argument callback whose behaviour is selected by {@code kind}.
 */
public final class SettingsCallback implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The constructor order is first, kind, second, so the int sits in the middle.
     */
    public SettingsCallback(Object obj, int i, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Exception exc = (Exception) obj;
                // A decryption failure becomes a CallbackLambda carrying first as a char array and
                // second as the Uri. Every other exception is logged and becomes an
                // ErrorToastAction tagged 2.
                if (exc instanceof BackupRestoreManager.BackupDecryptException) {
                    return new CallbackLambda(exc, (char[]) this.first, (Uri) this.second, 2);
                }
                Log.e("SettingsActivity", "Build dictionary plan failed", exc);
                return new ErrorToastAction(exc, 2);
            case 1:
                int intValue = ((Integer) obj).intValue();
                ArrayList arrayList = (ArrayList) this.second;
                // An out-of-range index falls back to "en": with three languages, index 3 or -1
                // both select "en".
                String str = (intValue < 0 || intValue >= arrayList.size()) ? "en" : (String) arrayList.get(intValue);
                SettingsActivity settingsActivity = (SettingsActivity) this.first;
                settingsActivity.primaryLanguage.setValue(str);
                // The preference is saved from primaryLanguageValue after the holder update, and
                // contraction collisions are then rescanned.
                PreferenceWriter.save(settingsActivity, "pref_primary_language", settingsActivity.primaryLanguageValue());
                SettingsCollisionScanHandlers.rescanContractionCollisions(settingsActivity);
                return Unit.INSTANCE;
            case 2:
                String str2 = (String) obj;
                Integer num = (Integer) (((Map) ((LangChanges) this.first).newCustomWords).get(str2));
                // A word missing from newCustomWords, or a null label, yields an empty string
                // rather than null.
                if (num != null) {
                    String label = ((Context) this.second).getString(R.string.settings_symbols_count, Integer.valueOf(num.intValue()));
                    if (label != null) {
                        return label;
                    }
                }
                return "";
            case 3:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                ((Z.t_2) this.first).put((KeyGeometry) this.second, booleanValue ? Float.valueOf(1.0f) : Float.valueOf(0.0f));
                return Unit.INSTANCE;
            default:
                ClipboardHistoryWatcher clipboardHistoryWatcher = (ClipboardHistoryWatcher) this.first;
                ClipboardHistoryWatcher.ClipboardHistoryState loadedState = (ClipboardHistoryWatcher.ClipboardHistoryState) this.second;
                Collection entries = (List) obj;
                clipboardHistoryWatcher.getClass();
                // A result for a state that is no longer active, or that was cancelled, is
                // dropped.
                if (ClipboardHistoryWatcher.activeState == loadedState && !loadedState.cancelled) {
                    loadedState.callbackReported.set(true);
                    boolean isEmpty = entries == null || entries.isEmpty();
                    boolean isNotEmpty = !isEmpty;
                    // getAndSet stores whether entries exist and returns the old flag. A
                    // PostRunnable is posted only when the old flag was true and the list is null
                    // or empty: old true with an empty list posts, old false does not.
                    if (loadedState.recordingActive.getAndSet(isNotEmpty) && isEmpty) {
                        ClipboardHistoryWatcher.poster.invoke(new PostRunnable(1, loadedState));
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
