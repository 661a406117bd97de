package app.settings.backup;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import app.brain.AiModelCatalogReader;
import app.brain.InstalledAiModel;
import app.brain.ModelStore;

import java.util.Iterator;
import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

/** Action to select (activate) an installed AI model by its model ID. */
@DebugMetadata(c = "app.lorritec.keyboard.ui.settings.io.SettingsAiModelHandlersKt$selectActiveAiModel$started$1", f = "SettingsAiModelHandlers.kt", l = {}, m = "invokeSuspend")
public final class SelectAiModelAction extends SuspendLambda implements Function1 {
    public final /* synthetic */ Context $context;
    public final /* synthetic */ String $itemId;
    public final /* synthetic */ Resources $resources;

    // The context, model ID and resources are captured for one activation; the base class gets
    // arity 1 and the continuation.
    public SelectAiModelAction(Context context, String str, Resources resources, Continuation<? super SelectAiModelAction> continuation) {
        super(1, continuation);
        this.$context = context;
        this.$itemId = str;
        this.$resources = resources;
    }

    @Override
    public final Continuation<Unit> create(Continuation<?> continuation) {
        // Each start builds a fresh instance with the same captured values, so no state carries
        // over between runs.
        return new SelectAiModelAction(this.$context, this.$itemId, this.$resources, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        return ((SelectAiModelAction) create((Continuation<?>) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here; otherwise the argument is ignored.
        ResultKt.throwOnFailure(obj);
        AiModelUiModel failed;
        try {
            ModelStore modelStore = new AiModelCatalogReader(this.$context);
            String str = this.$itemId;
            Iterator it = ((Iterable) modelStore.getSnapshot().installed).iterator();
            // Find the installed model whose catalog entry has the requested ID.
            Object found = null;
            // Linear search where the first match wins, so a duplicate ID resolves to the earliest
            // installed entry. No match leaves found null.
            while (true) {
                if (it.hasNext()) {
                    Object next = it.next();
                    if (((InstalledAiModel) next).entry.id.equals(str)) {
                        found = next;
                        break;
                    }
                } else {
                    break;
                }
            }
            InstalledAiModel verifiedModel = (InstalledAiModel) found;
            // setActiveModel is never called for an ID that is not installed. A false return is
            // reported the same way as a missing model.
            if (verifiedModel != null && modelStore.setActiveModel(str)) {
                // The success label is formatted with the model's display name.
                failed = new AiModelUiModel.ActionLabelDelegate(this.$resources.getString(2131820626, new Object[]{verifiedModel.entry.name}));
                return new BigramCache.ImportOutcomeResult(failed, Placeholders.NONE);
            } else {
                Log.w("SettingsAiModels", "AI model activation refused");
                failed = new AiModelUiModel.Failed(this.$resources.getString(2131820625));
            }
        } catch (CancellationException e) {
            throw e;
        } catch (Exception e) {
            // Only the exception class name is logged, not its message.
            Log.e("SettingsAiModels", "AI model activation failed: " + e.getClass().getSimpleName());
            failed = new AiModelUiModel.Failed(this.$resources.getString(2131820625));
        }
        return new BigramCache.ImportOutcomeResult(failed, Placeholders.NONE);
    }
}
