/*
 * A zero-argument action whose behaviour the kind selects, using two captured objects. Kind 0
 * starts activating an installed AI model through a shared operation tracker. Kind 1 launches a
 * coroutine that removes a voice pack. Kind 2 returns the command palette result, and any other
 * kind renders a dynamic template. Kinds 0 and 1 return Unit, while the others return whatever the
 * called function returns.
 */
package settings;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.widget.Toast;

import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.keyboard.customization.CommandPaletteDialogKt;
import app.lorritec.keyboard.customization.DynamicTemplate;
import app.brain.InstalledAiModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.lexicon.RefreshLimiter;
import lifecycle.CoroutineScopeProvider;
import app.settings.backup.ActionRegistry;
import app.settings.backup.AiModelRefreshRegistry;
import app.settings.backup.ImportTracker;
import app.settings.backup.OperationStatus;
import app.settings.backup.RemoveVoicePackCoroutine;
import app.settings.backup.SelectAiModelAction;
import app.input.keyevent.SharingStartedImpl;
import voice.VoicePackManifest;

public final class SettingsActionLambda implements Function0 {

    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * i is the kind. f and s are stored as first and second and cast inside each branch to the
     * types that kind needs.
     */
    public SettingsActionLambda(Object f, int i, Object s) {
        this.kind = i;
        this.first = f;
        this.second = s;
    }

    @Override
    public final Object invoke() {
        Object action = this.first;
        Object target = this.second;
        switch (this.kind) {
            case 0: {
                InstalledAiModel model = (InstalledAiModel) target;
                // The sha256 of the model's entry serves as the model id handed to the activation
                // action.
                String modelId = model.getEntry().getSha256();
                RefreshLimiter refreshLimiter = AiModelRefreshRegistry.refreshLimiter;
                SettingsActivity activity = (SettingsActivity) action;
                Context appContext = activity.getApplicationContext();
                Resources resources = activity.getResources();
                ImportTracker<OperationStatus, Function1<SettingsActivity, Unit>> store = ActionRegistry.aiModelOperations;
                // The in-progress status and its string are built before start is called, so they
                // exist even when start refuses.
                OperationStatus.InProgress status = new OperationStatus.InProgress(resources.getString(2131820627));
                boolean started = store.start(new SelectAiModelAction(appContext, modelId, resources, null), status);
                // When the shared tracker does not start the action, the code logs a warning and
                // shows a long toast, and it does not retry.
                if (!started) {
                    Log.w("SettingsAiModels", "AI model operation already running; activation not started");
                    Toast.makeText(activity, 2131820629, Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 1: {
                VoicePackManifest manifest = (VoicePackManifest) target;
                String packId = manifest.id;
                SettingsActivity activity = (SettingsActivity) action;
                // The removal runs in the scope that CoroutineScopeProvider gives for the
                // activity, and this branch returns Unit right after the launch call.
                SharingStartedImpl.launchCoroutine(CoroutineScopeProvider.scopeFor(activity), null, new RemoveVoicePackCoroutine(activity, packId, null), 3);
                break;
            }
            case 2:
                // first must be a Function1 and second a String.
                return CommandPaletteDialogKt.commandPalette((Function1) action, (String) target);
            default:
                // first must be a DynamicTemplate and second a Context, otherwise a
                // ClassCastException is thrown.
                return DynamicTemplate.render((DynamicTemplate) action, (Context) target);
        }
        return Unit.INSTANCE;
    }
}
