/*
 * Imports clipboard history from a zip document Uri as a one-shot coroutine job. It mirrors
 * ClipboardImport, except that it calls importClipboardHistoryZip and wraps the result in an
 * ActionCallback tagged 3. invoke makes a fresh copy through create and runs invokeSuspend on it.
 */
package app.settings.backup;

import android.net.Uri;

import app.lorritec.keyboard.BackupRestoreManager;
import decode.ActionCallback;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

@DebugMetadata(c = "app.lorritec.keyboard.ui.settings.io.SettingsClipboardHandlersKt$performClipboardZipImport$1", f = "SettingsClipboardHandlers.kt", l = {}, m = "invokeSuspend")
public final class ClipboardZipImport extends SuspendLambda implements Function1<Object, Object> {
    public final BackupRestoreManager manager;
    public final Uri uri;

    public ClipboardZipImport(BackupRestoreManager backupRestoreManager, Uri uri, Continuation<? super ClipboardZipImport> continuation) {
        super(1, (Continuation) continuation);
        this.manager = backupRestoreManager;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return (Continuation) new ClipboardZipImport(manager, uri, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Continuation; anything else fails the cast before the import
        // starts.
        return ((ClipboardZipImport) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Nothing here catches an exception from the manager call, so it propagates out of
        // invokeSuspend.
        ResultKt.throwOnFailure(obj);
        BackupRestoreManager.ClipboardImportResult importClipboardHistoryZip = manager.importClipboardHistoryZip(uri);
        return new ActionCallback(3, importClipboardHistoryZip);
    }
}
