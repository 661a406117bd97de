/*
 * Imports an AI model from a content Uri as a one-argument suspend block and turns the catalog
 * reader's verdict into a user-facing status. invokeSuspend asks AiModelCatalogReader to read the
 * model. An Installed result becomes an Ok message naming the model, and each Rejected reason
 * becomes its own failure string. Any other exception becomes a generic failure, while
 * cancellation is rethrown. The status is returned in an ImportTracker.Outcome together with the
 * shared AiModelRefreshRegistry.refreshLimiter, and invoke always runs a fresh copy made by
 * create.
 */
package app.settings.backup;

import app.brain.AiModelCatalogReader;
import app.brain.ModelState;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

@DebugMetadata(c = "app.lorritec.keyboard.ui.settings.io.SettingsAiModelHandlersKt$performAiModelImport$started$1", f = "SettingsAiModelHandlers.kt", l = {}, m = "invokeSuspend")
public final class AiModelImportTask extends SuspendLambda implements Function1<Object, Object> {
    // create copies these three captured values into each new instance, so every run uses the same
    // context, source Uri and Resources.
    public final Context $context;
    public final Uri $uri;
    public final Resources $resources;

    public AiModelImportTask(Context context, Uri uri, Resources resources, Continuation<? super AiModelImportTask> $completion) {
        // Arity 1 tells SuspendLambda this block takes only a continuation and no receiver.
        super(1, (Continuation) $completion);
        this.$context = context;
        this.$uri = uri;
        this.$resources = resources;
    }

    @Override
    public final Continuation<Unit> create(Continuation<?> c) {
        return (Continuation<Unit>) (Continuation) new AiModelImportTask(this.$context, this.$uri, this.$resources, (Continuation) c);
    }

    @Override
    public final Object invoke(Object continuation) {
        // Each invocation runs on a new instance built by create with the given continuation, so a
        // task object is not reused across runs.
        return ((AiModelImportTask) (Object) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        OperationStatus state;
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the incoming result holds a failure; the Unit passed by invoke goes straight
        // through.
        ResultKt.throwOnFailure(value);
        try {
            // Only the Installed and Rejected subtypes are handled below. Any other ModelState
            // throws NoWhenBranchMatchedException, which the generic catch turns into the generic
            // failure status.
            ModelState importModel = AiModelCatalogReader.readModel(new AiModelCatalogReader(this.$context), this.$uri);
            if (importModel instanceof ModelState.Installed) {
                state = new OperationStatus.Ok(this.$resources.getString(2131820642, ((ModelState.Installed) importModel).getModel().getEntry().getDisplayName()));
            } else if (importModel instanceof ModelState.Rejected) {
                int i;
                // Only the enum name of the reason is logged, not the Uri or the model's contents.
                Log.w("SettingsAiModels", "AI model import refused: " + ((ModelState.Rejected) importModel).getReason().name());
                // The message is chosen by the reason's ordinal, so reordering or inserting enum
                // constants changes which string a reason shows. An ordinal above 6 throws and
                // ends in the generic failure.
                switch (((ModelState.Rejected) importModel).getReason().ordinal()) {
                    case 0:
                        i = 2131820635;
                        break;
                    case 1:
                        i = 2131820634;
                        break;
                    case 2:
                        i = 2131820636;
                        break;
                    case 3:
                        i = 2131820638;
                        break;
                    case 4:
                        i = 2131820639;
                        break;
                    case 5:
                        i = 2131820633;
                        break;
                    case 6:
                        i = 2131820637;
                        break;
                    default:
                        throw new kotlin.NoWhenBranchMatchedException();
                }
                state = new OperationStatus.Failed(this.$resources.getString(i));
            } else {
                throw new kotlin.NoWhenBranchMatchedException();
            }
        } catch (CancellationException e) {
            throw e;
        } catch (Exception e2) {
            Log.e("SettingsAiModels", "AI model import failed: ".concat(e2.getClass().getSimpleName()));
            // Unexpected exceptions use the same message resource as rejection ordinal 6.
            state = new OperationStatus.Failed(this.$resources.getString(2131820637));
        }
        // Every path that completes, success or failure, returns an Outcome carrying the shared
        // refresh limiter.
        return new ImportTracker.Outcome<>(state, AiModelRefreshRegistry.refreshLimiter);
    }
}
