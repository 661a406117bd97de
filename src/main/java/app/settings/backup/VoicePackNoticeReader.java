/*
 * Reads a voice pack's NOTICE.txt and LICENSE texts from the VoicePackStore for the given pack id,
 * as a two-argument suspend block. Null reads are dropped, and the remaining texts plus the
 * separator "\n\n" are passed to K3.w_2.N, whose result is returned.
 */
package app.settings.backup;

import voice.VoicePackProvider;
import voice.VoicePackStore;

import app.lorritec.keyboard.SettingsActivity;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlin.collections.ArraysKt;

@DebugMetadata(c = "app.lorritec.keyboard.ui.settings.io.SettingsVoiceHandlersKt$readVoicePackNotice$2", f = "SettingsVoiceHandlers.kt", l = {}, m = "invokeSuspend")
public final class VoicePackNoticeReader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SettingsActivity $activity;
    public final String $voicePackId;

    public VoicePackNoticeReader(SettingsActivity settingsActivity, String str, Continuation<? super VoicePackNoticeReader> $completion) {
        super(2, (Continuation) $completion);
        this.$activity = settingsActivity;
        this.$voicePackId = str;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> c) {
        return (Continuation<Unit>) (Continuation) new VoicePackNoticeReader(this.$activity, this.$voicePackId, (Continuation) c);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((VoicePackNoticeReader) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(value);
        // The slot order sets the order of the texts, with NOTICE.txt always before LICENSE.
        String[] notices = new String[2];
        VoicePackStore store = VoicePackProvider.INSTANCE.get(this.$activity);
        String voicePackId = this.$voicePackId;
        notices[0] = store.readPackFile(voicePackId, "NOTICE.txt");
        notices[1] = store.readPackFile(voicePackId, "LICENSE");
        // filterNotNull removes any file that read as null. For example, with only LICENSE
        // present, the list passed on holds a single entry.
        return K3.w_2.N(ArraysKt.filterNotNull(notices), "\n\n", null, null, null, 62);
    }
}
