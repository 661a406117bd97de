/*
 * Packs four parameterless actions into one Function0, chosen by kind. Kind 0 copies an activity's
 * edited text into a state holder and raises a flag. Kind 1 starts removal of an AI model through
 * a shared tracker. Kind 2 copies a shortcut map into a state holder and raises a flag. Any other
 * kind bumps a counter and runs a requester with a follow-up. The three Object fields are cast per
 * kind, so callers must pass types that match the kind they pick; a mismatch fails with
 * ClassCastException when invoke runs, not when the object is built.
 */
package settings;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.widget.Toast;

import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.keyboard.LauncherUiKt;
import app.lorritec.keyboard.ShortcutStore;

import app.settings.backup.ActionRegistry;
import app.settings.backup.AiModelRefreshRegistry;
import app.settings.backup.AiModelRemoveTask;
import app.settings.backup.ImportTracker;
import app.settings.backup.OperationStatus;
import app.lexicon.RefreshLimiter;

import java.util.Map;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AiModelsActionLambda implements Function0 {

    /**
     * Selects the branch in invoke: 0, 1 or 2, with any other value taking the default branch.
     */
    public final int kind;

    public final Object activity;

    public final Object input;

    public final Object state;

    public AiModelsActionLambda(Object activity, Object state, Object input, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.state = state;
        this.input = input;
    }

    /**
     * Fixes kind at 1, the model-removal branch. Here state is the holder cleared before removal
     * and input is the model name.
     */
    public AiModelsActionLambda(P.c0_2 shortcuts, SettingsActivity activity, String model) {
        this.kind = 1;
        this.activity = activity;
        this.input = model;
        this.state = shortcuts;
    }

    @Override
    public final Object invoke() {
        Object state = this.state;
        Object input = this.input;
        Object activity = this.activity;
        switch (this.kind) {
            case 0: {
                // Kind 0 needs activity to be a SettingsActivity. The text is written before the
                // flag in input is set to TRUE, so anything reacting to the flag already sees the
                // new text.
                String value = (String) ((SettingsActivity) activity).editedTextState.getValue();
                ((P.c0_2) state).setValue(value);
                ((P.c0_2) input).setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                ((P.c0_2) state).setValue(null);
                RefreshLimiter limiter = AiModelRefreshRegistry.refreshLimiter;
                Context context = (SettingsActivity) activity;
                // The task receives the application context rather than the activity, together
                // with the activity's resources.
                Context applicationContext = context.getApplicationContext();
                Resources resources = context.getResources();
                ImportTracker<OperationStatus, Function1<SettingsActivity, kotlin.Unit>> tracker = ActionRegistry.fifthAction;
                OperationStatus.InProgress inProgress = new OperationStatus.InProgress(resources.getString(2131820650));
                // When start returns false, the task is refused; the log text ties this to another
                // AI model operation already running. The user then sees a toast of duration 1,
                // which is Toast.LENGTH_LONG.
                boolean started = tracker.start(new AiModelRemoveTask(applicationContext, (String) input, resources, null), inProgress);
                if (!started) {
                    Log.w("SettingsAiModels", "AI model operation already running; removal not started");
                    Toast.makeText(context, 2131820629, 1).show();
                }

                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                Map<String, String> shortcutMap = ((ShortcutStore) activity).getShortcuts();
                ((P.c0_2) state).setValue(shortcutMap);
                ((P.c0_2) input).setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                float posterWidth = LauncherUiKt.getPosterWidth();
                P.a0_2 counter = (P.a0_2) activity;
                // Adds one to the value read by h() and wraps it with floorMod, so the result
                // stays in 0..999999. For example, 999999 becomes 0.
                counter.t(Math.floorMod(counter.h() + 1, 1000000));
                f0.r_2 requester = (f0.r_2) input;
                Object result;
                // Any Throwable from requester.a() is caught and wrapped by kotlin.ResultKt.createFailure.
                // registrar.a() runs only when result is not a kotlin.Result.Failure, and never when state is
                // null.
                try {
                    requester.a();
                    result = kotlin.Unit.INSTANCE;
                } catch (Throwable error) {
                    result = kotlin.ResultKt.createFailure(error);
                }

                if (!(result instanceof kotlin.Result.Failure)) {
                    x0.C0_2 registrar = (x0.C0_2) state;
                    if (registrar != null) {
                        registrar.a();
                    }
                }

                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
