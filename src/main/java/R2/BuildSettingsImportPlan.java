/*
 * Builds the import plan for a picked settings file as a one-argument suspend lambda. `invoke`
 * asks `create` for a fresh copy holding the same manager and Uri, then runs `invokeSuspend` on
 * that copy. `invokeSuspend` has no suspension point, so it finishes in one call: the plan from
 * the manager's own preferences, wrapped in a kind 2 `CallbackFunction`.
 */
package R2;

import android.net.Uri;

import app.lorritec.keyboard.BackupRestoreManager;

import decode.CallbackFunction;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

/**
 * A picked settings file's import plan (UriPickHandler selector 0), built on a background thread from the manager's
 * own preferences; its report shows the plan, as BuildImportPlanCoroutine's does.
 */
public final class BuildSettingsImportPlan extends SuspendLambda implements Function1<Object, Object> {
    public final BackupRestoreManager $manager;
    public final Uri $uri;

    public BuildSettingsImportPlan(BackupRestoreManager manager, Uri uri, Continuation<? super BuildSettingsImportPlan> continuation) {
        // Arity 1 matches the single completion argument that `invoke` takes.
        super(1, (Continuation) continuation);
        this.$manager = manager;
        this.$uri = uri;
    }

    @Override
    public final Continuation create(Continuation<?> continuation) {
        return new BuildSettingsImportPlan(this.$manager, this.$uri, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object completion) {
        return ((BuildSettingsImportPlan) create((Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result passed in is rethrown here before any plan is built.
        ResultKt.throwOnFailure(result);
        BackupRestoreManager manager = this.$manager;
        return new CallbackFunction(2, manager.buildSettingsImportPlan(this.$uri, manager.preferences()));
    }
}
