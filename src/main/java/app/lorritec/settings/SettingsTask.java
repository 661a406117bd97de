/*
 * A no-argument task whose kind picks one of four jobs: copying a swipe trace to the clipboard,
 * clearing a flag and starting a DispatchingRunnable thread, trying to start a language pack
 * removal, or finishing a pending input action. The three Object fields hold different types per
 * kind, so each branch casts them and each constructor fills them in its own order. Any Throwable
 * from a branch is rethrown unchanged through rethrow, so checked exceptions escape invoke without
 * being declared or wrapped.
 */
package app.lorritec.settings;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.PersistableBundle;
import android.widget.Toast;

import app.lorritec.keyboard.InputController;
import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.keyboard.ml.SwipeMLData;

import app.settings.backup.ActionRegistry;
import app.settings.backup.DeleteLanguagePackJob;

import logging.LogHelper;

import settings.SettingsScreens;

import voice.DispatchingRunnable;
import voice.DispatchingThunk;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Settings tasks: copy a swipe trace, start a background job, remove a language pack,
 * or finish a pending input action.
 */
public final class SettingsTask implements Function0 {
    public final int kind;
    public final Object activity;
    public final Object payload;
    public final Object handle;

    /**
     * Fixes kind 1; payload is the flag to clear and handle is passed to the runnable.
     */
    public SettingsTask(P.c0_2 mutableState, SettingsActivity settingsActivity, P.a0_2 intState) {
        this.kind = 1;
        this.payload = mutableState;
        this.activity = settingsActivity;
        this.handle = intState;
    }

    @Override
    public final Object invoke() {
        try {
            Object activity = this.activity;
            Object obj2 = this.handle;
            Object obj = this.payload;
            switch (this.kind) {
                case 0: {
                    // The trace's toJSON() result is rendered with toString(2) into a plain-text
                    // clip labelled Swipe Trace.
                    ClipData clipDataNewPlainText = ClipData.newPlainText("Swipe Trace", ((SwipeMLData) obj).toJSON().toString(2));
                    ClipDescription description = clipDataNewPlainText.getDescription();
                    PersistableBundle persistableBundle = new PersistableBundle();
                    // The IS_SENSITIVE extra asks Android to hide the clip's content in clipboard
                    // previews.
                    persistableBundle.putBoolean("android.content.extra.IS_SENSITIVE", true);
                    description.setExtras(persistableBundle);
                    ((ClipboardManager) obj2).setPrimaryClip(clipDataNewPlainText);
                    Context context = (SettingsActivity) activity;
                    Toast.makeText(context, context.getString(2131823061), 0).show();
                    return Unit.INSTANCE;
                }
                case 1:
                    ((P.c0_2) obj).setValue(Boolean.FALSE);
                    new Thread(new DispatchingRunnable((SettingsActivity) activity, 1, (P.a0_2) obj2)).start();
                    return Unit.INSTANCE;
                case 2: {
                    List<String> keys = SettingsScreens.keys;
                    ((P.c0_2) obj2).setValue(null);
                    SettingsActivity settingsActivity = (SettingsActivity) activity;
                    Context applicationContext = settingsActivity.getApplicationContext();
                    SharedPreferences preferences = settingsActivity.getSettingsPreferences();
                    String packId;
                    // A false result from tryStart means the job did not start: the pack stays, a
                    // message is logged and a short toast is shown.
                    if (!ActionRegistry.runner.tryStart(new DeleteLanguagePackJob(applicationContext, packId = (String) obj, preferences, null), null)) {
                        LogHelper.logMessage("Language pack operation already running; ", packId, " not removed", "SettingsActivity");
                        Toast.makeText(settingsActivity, settingsActivity.getString(2131822800), 0).show();
                    }
                    return Unit.INSTANCE;
                }
                default: {
                    InputController controller = (InputController) obj;
                    // Reference comparison: the action is cleared and the thunk run only if the
                    // controller still holds this very pending action, so a task whose action was
                    // replaced or already cleared does nothing.
                    if (controller.pendingAction == obj2) {
                        controller.clearPendingAction();
                        ((DispatchingThunk) activity).invoke();
                    }
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Fixes kind 2; payload is the pack id, and handle is the state set to null before removal.
     */
    public SettingsTask(P.c0_2 mutableState, SettingsActivity settingsActivity, String str) {
        this.kind = 2;
        this.activity = settingsActivity;
        this.payload = str;
        this.handle = mutableState;
    }

    /**
     * Arguments fill payload, handle and activity in that order.
     */
    public SettingsTask(Object obj, Object obj2, Object obj3, int kind) {
        this.kind = kind;
        this.payload = obj;
        this.handle = obj2;
        this.activity = obj3;
    }

    /** Rethrows any throwable, checked ones included, without wrapping it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the throwable is thrown as is; the RuntimeException
        // return type lets callers write throw rethrow(thrown).
        throw (T) thrown;
    }
}
