/*
 * Builds a settings import plan from a Uri and the current preferences, as a suspend lambda. It
 * has no suspension point. invokeSuspend calls buildSettingsImportPlan directly and wraps the
 * returned plan in a CallbackFunction tagged 2. create and invoke follow the usual SuspendLambda
 * pattern: each invoke copies the captured manager, uri and preferences into a new instance tied
 * to the caller's continuation, then runs it once with Unit.
 */
package app.settings.backup;

import android.content.SharedPreferences;
import android.net.Uri;

import app.lorritec.keyboard.BackupRestoreManager;

import decode.CallbackFunction;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

/** Coroutine that builds a settings import plan on a background thread. */
@DebugMetadata(c = "app.lorritec.keyboard.ui.settings.io.SettingsBackupHandlersKt$performConfigImport$1", f = "SettingsBackupHandlers.kt", l = {}, m = "invokeSuspend")
public final class BuildImportPlanCoroutine extends SuspendLambda implements Function1<Object, Object> {
    public final /* synthetic */ BackupRestoreManager $manager;
    public final /* synthetic */ Uri $uri;
    public final /* synthetic */ SharedPreferences $preferences;

    // Arity 1 ties this lambda to Function1, whose only argument is the continuation.
    public BuildImportPlanCoroutine(BackupRestoreManager backupRestoreManager, Uri uri, SharedPreferences sharedPreferences, Continuation<? super BuildImportPlanCoroutine> continuation) {
        super(1, (Continuation) continuation);
        this.$manager = backupRestoreManager;
        this.$uri = uri;
        this.$preferences = sharedPreferences;
    }

    @Override
    public final Continuation create(Continuation<?> continuation) {
        return new BuildImportPlanCoroutine(this.$manager, this.$uri, this.$preferences, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        // Each call builds a new instance through create, so repeated invocations do not share
        // state.
        return ((BuildImportPlanCoroutine) create((Continuation<?>) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed Result passed in as the resume value before doing any work.
        ResultKt.throwOnFailure(obj);
        BackupRestoreManager backupRestoreManager = this.$manager;
        Uri uri = this.$uri;
        SharedPreferences preferences = this.$preferences;
        // Any exception from buildSettingsImportPlan leaves invokeSuspend directly and fails the
        // caller's coroutine, because nothing here catches it.
        return new CallbackFunction(2, backupRestoreManager.buildSettingsImportPlan(uri, preferences));
    }
}
