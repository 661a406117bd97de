/*
 * Imports a voice pack archive from a content Uri as a one-argument suspend block and returns a
 * Pair of an ImportOutcome and a success flag. The Uri is opened through the content resolver, and
 * the stream is passed to the VoicePackStore from VoicePackProvider. An exception there is logged
 * and turned into an ImportResult.Error, so both paths share the result handling below. Success
 * gives Ok2 with the manifest's name and TRUE. An Error gives Failed with localized text and
 * FALSE. A null stream returns early as a FILE_NOT_FOUND failure.
 */
package app.settings.backup;

import voice.VoicePackError;
import voice.VoicePackProvider;
import voice.VoicePackStore;

import N.v1_2;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import app.lorritec.keyboard.ErrorCode;
import app.lorritec.keyboard.ErrorMapper;
import app.lorritec.keyboard.ResourceStringProvider;

import java.io.InputStream;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

@DebugMetadata(c = "app.lorritec.keyboard.ui.settings.io.SettingsVoiceHandlersKt$performVoicePackImport$1", f = "SettingsVoiceHandlers.kt", l = {}, m = "invokeSuspend")
public final class VoicePackImportTask extends SuspendLambda implements Function1<Object, Object> {
    public final Context $context;
    public final Uri $uri;
    public final Resources $resources;

    public VoicePackImportTask(Context context, Uri uri, Resources resources, Continuation<? super VoicePackImportTask> $completion) {
        super(1, (Continuation) $completion);
        this.$context = context;
        this.$uri = uri;
        this.$resources = resources;
    }

    @Override
    public final Continuation<Unit> create(Continuation<?> c) {
        return (Continuation<Unit>) (Continuation) new VoicePackImportTask(this.$context, this.$uri, this.$resources, (Continuation) c);
    }

    @Override
    public final Object invoke(Object continuation) {
        return ((VoicePackImportTask) (Object) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        ImportOutcome.Failed failed;
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(value);
        VoicePackStore.ImportResult importResult;
        try {
            InputStream openInputStream = this.$context.getContentResolver().openInputStream(this.$uri);
            if (openInputStream == null) {
                // When the resolver returns no stream, the failure text comes from the message
                // resource of an IoFailure with FILE_NOT_FOUND. It is nested in the same outer
                // string as the other import failures, and nothing is logged.
                return new Pair<>(new ImportOutcome.Failed(this.$resources.getString(2131823536, this.$resources.getString(new VoicePackError.IoFailure(ErrorCode.FILE_NOT_FOUND, "Cannot open " + this.$uri).getReason().getMessageRes()))), Boolean.FALSE);
            }
            importResult = VoicePackProvider.INSTANCE.get(this.$context).importArchive(openInputStream);
        } catch (Exception e) {
            Log.e("SettingsVoice", "Voice pack import failed", e);
            // ErrorMapper.map chooses the ErrorCode from the exception, and the exception message
            // goes into the IoFailure's text alongside it.
            importResult = new VoicePackStore.ImportResult.Error(new VoicePackError.IoFailure(ErrorMapper.map(e), v1_2.c("Voice pack import failed: ", e.getMessage())));
        }
        if (importResult instanceof VoicePackStore.ImportResult.Success) {
            return new Pair<>(new ImportOutcome.Ok2(this.$resources.getString(2131823538, ((VoicePackStore.ImportResult.Success) importResult).getManifest().name)), Boolean.TRUE);
        }
        if (importResult instanceof VoicePackStore.ImportResult.Error) {
            VoicePackError failure = ((VoicePackStore.ImportResult.Error) importResult).getFailure();
            // The log uses failure.message(), while the user sees the text from failure.localize.
            Log.w("SettingsVoice", "Voice pack import refused: " + failure.message());
            // The specific reason becomes the single format argument of the outer failure
            // resource, the same one used for the missing-stream case.
            failed = new ImportOutcome.Failed(this.$resources.getString(2131823536, failure.localize(new ResourceStringProvider(this.$resources))));
        } else {
            throw new kotlin.NoWhenBranchMatchedException();
        }
        // The Boolean is TRUE only on the Success branch, and FALSE on every failure.
        return new Pair<>(failed, Boolean.FALSE);
    }
}
