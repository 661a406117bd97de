/*
 * First step of a dictionary import: a coroutine job asks BackupRestoreManager to build a
 * DictImportPlan from the picked Uri and the preferences. It returns the plan wrapped in an
 * ActionCallback tagged 4. DictionaryPlanApply is the class that takes a DictImportPlan and
 * applies it, so this job's own code only builds and returns the plan.
 */
package app.settings.backup;

import android.content.SharedPreferences;
import android.net.Uri;

import app.lorritec.keyboard.BackupRestoreManager;
import decode.ActionCallback;
import j2.DictImportPlan;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

@DebugMetadata(c = "app.lorritec.keyboard.ui.settings.io.SettingsDictionaryHandlersKt$performDictionaryImport$1", f = "SettingsDictionaryHandlers.kt", l = {}, m = "invokeSuspend")
public final class DictionaryImport extends SuspendLambda implements Function1<Object, Object> {
    public final BackupRestoreManager manager;
    public final Uri uri;
    public final SharedPreferences preferences;

    public DictionaryImport(BackupRestoreManager backupRestoreManager, Uri uri, SharedPreferences sharedPreferences, Continuation<? super DictionaryImport> continuation) {
        super(1, (Continuation) continuation);
        this.manager = backupRestoreManager;
        this.uri = uri;
        this.preferences = sharedPreferences;
    }

    // Copies uri and preferences into a fresh instance bound to the new continuation; the manager
    // reference is passed along as is.
    @Override
    public final Continuation create(Continuation continuation) {
        Uri uri = this.uri;
        SharedPreferences sharedPreferences = this.preferences;
        return (Continuation) new DictionaryImport(manager, uri, sharedPreferences, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        return ((DictionaryImport) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume value. An exception from buildDictImportPlan is not caught here
        // and escapes to whatever runs the job.
        ResultKt.throwOnFailure(obj);
        SharedPreferences sharedPreferences = this.preferences;
        DictImportPlan buildDictImportPlan = manager.buildDictImportPlan(uri, sharedPreferences);
        return new ActionCallback(4, buildDictImportPlan);
    }
}
