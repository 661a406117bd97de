/*
 * Reads clipboard history from a document Uri as a one-shot coroutine job. invoke builds a fresh
 * copy through create with the given continuation, then runs invokeSuspend on it. invokeSuspend
 * calls the BackupRestoreManager import and returns the result wrapped in an ActionLambda tagged
 * 3.
 */
package app.settings.backup;

import android.net.Uri;

import app.lorritec.keyboard.BackupRestoreManager;
import decode.ActionLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

@DebugMetadata(c = "app.lorritec.keyboard.ui.settings.io.SettingsClipboardHandlersKt$performClipboardImport$1", f = "SettingsClipboardHandlers.kt", l = {}, m = "invokeSuspend")
public final class ClipboardImport extends SuspendLambda implements Function1<Object, Object> {
    public final BackupRestoreManager manager;
    public final Uri uri;

    public ClipboardImport(BackupRestoreManager backupRestoreManager, Uri uri, Continuation<? super ClipboardImport> continuation) {
        super(1, (Continuation) continuation);
        this.manager = backupRestoreManager;
        this.uri = uri;
    }

    // Copies the captured manager and uri into a new instance so each run gets its own
    // continuation.
    @Override
    public final Continuation create(Continuation continuation) {
        return (Continuation) new ClipboardImport(manager, uri, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        return ((ClipboardImport) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the job was resumed with a failure. There is no suspension point, so the
        // import runs to completion in this single step.
        ResultKt.throwOnFailure(obj);
        BackupRestoreManager.ClipboardImportResult importClipboardHistory = manager.importClipboardHistory(uri);
        return new ActionLambda(3, importClipboardHistory);
    }
}
