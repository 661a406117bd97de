/*
 * Removes a named AI model through AiModelCatalogReader as a one-argument suspend block and
 * reports the result as an OperationStatus. A true return from removeModel gives an Ok message. A
 * false return, or any exception other than cancellation, gives the same failure message, and
 * cancellation is rethrown. Every completed path returns an ImportTracker.Outcome paired with the
 * shared AiModelRefreshRegistry.refreshLimiter.
 */
package app.settings.backup;

import app.brain.AiModelCatalogReader;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

@DebugMetadata(c = "app.lorritec.keyboard.ui.settings.io.SettingsAiModelHandlersKt$removeAiModel$started$1", f = "SettingsAiModelHandlers.kt", l = {}, m = "invokeSuspend")
public final class AiModelRemoveTask extends SuspendLambda implements Function1<Object, Object> {
    public final Context $context;
    public final String $modelName;
    public final Resources $resources;

    public AiModelRemoveTask(Context context, String str, Resources resources, Continuation<? super AiModelRemoveTask> $completion) {
        super(1, (Continuation) $completion);
        this.$context = context;
        this.$modelName = str;
        this.$resources = resources;
    }

    @Override
    public final Continuation<Unit> create(Continuation<?> c) {
        // The new instance carries the same model name, context and Resources, bound to the
        // continuation it is given.
        return (Continuation<Unit>) (Continuation) new AiModelRemoveTask(this.$context, this.$modelName, this.$resources, (Continuation) c);
    }

    @Override
    public final Object invoke(Object continuation) {
        return ((AiModelRemoveTask) (Object) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        OperationStatus error;
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(value);
        try {
            // A fresh catalog reader is built from the captured context on each run, and
            // removeModel's boolean alone picks the branch.
            if (new AiModelCatalogReader(this.$context).removeModel(this.$modelName)) {
                error = new OperationStatus.Ok(this.$resources.getString(2131820649));
            } else {
                // The refusal log leaves out the model name.
                Log.w("SettingsAiModels", "AI model removal refused");
                error = new OperationStatus.Failed(this.$resources.getString(2131820647));
            }
        } catch (CancellationException e) {
            throw e;
        } catch (Exception e2) {
            Log.e("SettingsAiModels", "AI model removal failed: ".concat(e2.getClass().getSimpleName()));
            error = new OperationStatus.Failed(this.$resources.getString(2131820647));
        }
        return new ImportTracker.Outcome<>(error, AiModelRefreshRegistry.refreshLimiter);
    }
}
