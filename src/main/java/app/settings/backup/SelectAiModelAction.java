/*
 * Activates an installed AI model as a one-shot suspend lambda and reports the result as an
 * OperationStatus inside an ImportTracker.Outcome. It reads the model catalog snapshot and picks
 * the first installed model whose entry SHA-256 equals the given item id. It then asks the store
 * to make that id active. A missing model, a refused activation, or any non-cancellation exception
 * each produce the same Failed status. Success carries a message that includes the model's display
 * name.
 */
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
public final class SelectAiModelAction extends SuspendLambda implements Function1<Object, Object> {
    public final /* synthetic */ Context $context;
    public final /* synthetic */ String $itemId;
    public final /* synthetic */ Resources $resources;

    // Arity 1 matches Function1, whose argument is the continuation passed to invoke.
    public SelectAiModelAction(Context context, String str, Resources resources, Continuation<? super SelectAiModelAction> continuation) {
        super(1, (Continuation) continuation);
        this.$context = context;
        this.$itemId = str;
        this.$resources = resources;
    }

    @Override
    public final Continuation<Unit> create(Continuation<?> continuation) {
        return (Continuation) new SelectAiModelAction(this.$context, this.$itemId, this.$resources, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        return ((SelectAiModelAction) (Object) create((Continuation<?>) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed Result from the resume value before touching the catalog.
        ResultKt.throwOnFailure(obj);
        OperationStatus failed;
        try {
            ModelStore modelStore = new AiModelCatalogReader(this.$context);
            String str = this.$itemId;
            Iterator it = ((Iterable) modelStore.getSnapshot().getModels()).iterator();
            // Find the installed model whose catalog entry has the requested ID.
            Object found = null;
            while (true) {
                if (it.hasNext()) {
                    Object next = it.next();
                    // Matching is an exact, case-sensitive equals on the entry's SHA-256 string,
                    // so the item id must be in that same form.
                    if (((InstalledAiModel) next).getEntry().getSha256().equals(str)) {
                        found = next;
                        break;
                    }
                } else {
                    break;
                }
            }
            InstalledAiModel verifiedModel = (InstalledAiModel) found;
            // setActiveModel is called only when a matching installed model was found, so an
            // unknown id never reaches the store.
            if (verifiedModel != null && modelStore.setActiveModel(str)) {
                failed = new OperationStatus.Ok(this.$resources.getString(2131820626, new Object[]{verifiedModel.getEntry().getDisplayName()}));
                // Success returns early; every other path falls through to the shared return with
                // a Failed status.
                return new ImportTracker.Outcome<>(failed, null);
            } else {
                // Both a missing model and a refused activation reach this branch, and only the
                // log line notes it.
                Log.w("SettingsAiModels", "AI model activation refused");
                failed = new OperationStatus.Failed(this.$resources.getString(2131820625));
            }
        } catch (CancellationException e) {
            // Cancellation is rethrown so coroutine cancellation still propagates instead of being
            // reported as a failed activation.
            throw e;
        } catch (Exception e) {
            // Only the exception's class name is logged, not its message, and the user sees the
            // same generic failure string as for a refusal.
            Log.e("SettingsAiModels", "AI model activation failed: " + e.getClass().getSimpleName());
            failed = new OperationStatus.Failed(this.$resources.getString(2131820625));
        }
        return new ImportTracker.Outcome<>(failed, null);
    }
}
