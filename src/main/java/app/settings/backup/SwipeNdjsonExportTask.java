/*
 * Writes the swipe training data as newline-delimited JSON to a user-chosen Uri as a two-argument
 * suspend block. It follows the same path as SwipeJsonExportTask. It opens the stream in "wt"
 * mode, falls back to "w", and throws ReasonIOException when neither gives a stream. Then it calls
 * SwipeMLDataStore.exportToNDJSON and shows a plural toast with the returned record count.
 * Exceptions are routed to PrivacyDataHandlersKt.showExportError, and Unit is always returned when
 * the block completes.
 */
package app.settings.backup;

import B.s0_2;

import android.net.Uri;
import android.widget.Toast;

import app.lorritec.keyboard.ErrorCode;
import app.lorritec.keyboard.ReasonIOException;
import app.lorritec.keyboard.SettingsActivity;
import app.lorritec.keyboard.ml.SwipeMLDataStore;

import java.io.FileNotFoundException;
import java.io.OutputStream;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "app.lorritec.keyboard.ui.settings.io.SettingsSwipeDataHandlersKt$performSwipeDataNdjsonExport$1", f = "SettingsSwipeDataHandlers.kt", l = {}, m = "invokeSuspend")
public final class SwipeNdjsonExportTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SettingsActivity $activity;
    public final Uri $uri;
    // Context used only to fetch the SwipeMLDataStore instance; $activity handles the content
    // resolver, resources and toast.
    public final SettingsActivity $context;

    public SwipeNdjsonExportTask(SettingsActivity settingsActivity, Uri uri, SettingsActivity context, Continuation<? super SwipeNdjsonExportTask> $completion) {
        super(2, (Continuation) $completion);
        this.$activity = settingsActivity;
        this.$uri = uri;
        this.$context = context;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> c) {
        return (Continuation<Unit>) (Continuation) new SwipeNdjsonExportTask(this.$activity, this.$uri, this.$context, (Continuation) c);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SwipeNdjsonExportTask) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(value);
        try {
            Uri uri = this.$uri;
            OutputStream openOutputStream = null;
            try {
                // Truncating mode comes first, so a shorter export does not leave bytes from an
                // earlier file at the end.
                openOutputStream = this.$activity.getContentResolver().openOutputStream(uri, "wt");
            } catch (IllegalArgumentException | UnsupportedOperationException | FileNotFoundException e) {
                // Not every provider supports "wt"; fall back to "w" below.
            }
            // Reached with null either because "wt" threw one of the caught exceptions or because
            // it returned null. A second null aborts with FILE_NOT_FOUND.
            if (openOutputStream == null && (openOutputStream = this.$activity.getContentResolver().openOutputStream(uri, "w")) == null) {
                throw new ReasonIOException(ErrorCode.FILE_NOT_FOUND, "The provider returned no output stream for the export file", null);
            }
            OutputStream closeable = openOutputStream;
            try {
                int exportToNDJSON = SwipeMLDataStore.Companion.getInstance(this.$context).exportToNDJSON(closeable);
                // Same plural resource as the JSON export, with "NDJSON" as the format label, so
                // the count sets both the plural form and the displayed number.
                Toast.makeText(this.$activity, this.$activity.getResources().getQuantityString(2131689540, exportToNDJSON, Integer.valueOf(exportToNDJSON), "NDJSON"), 0).show();
                Unit unit = Unit.INSTANCE;
            } catch (Throwable th) {
                // The stream is handed to s0_2.o together with the failure, and the failure is
                // then rethrown.
                s0_2.o(closeable, th);
                throw th;
            }
            s0_2.o(closeable, null);
        } catch (Exception e2) {
            PrivacyDataHandlersKt.showExportError(this.$activity, e2);
        }
        return Unit.INSTANCE;
    }
}
