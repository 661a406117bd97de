/*
 * Suspend lambda that rewrites a hex colour text field: it reads the current text from textState,
 * asks HexColorText.resyncedText for a replacement at the stored position, and, when one comes
 * back, stores it with the cursor at its end. It never suspends, so a single invokeSuspend call
 * finishes the work.
 */
package app.lorritec.keyboard;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.lorritec.keyboard.theme.HexColorText;

@DebugMetadata(c = "app.lorritec.keyboard.ThemeSettingsActivityKt$ColorPickerDialog$1$1$1$6$1", f = "ThemeSettingsActivity.kt", l = {}, m = "invokeSuspend")
public final class ResyncHexColorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int position;
    public final MutableState<K0.C_2> textState;

    public ResyncHexColorCoroutine(int i, MutableState<K0.C_2> mutableState, Continuation<? super ResyncHexColorCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.position = i;
        this.textState = mutableState;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Each launch gets a fresh instance that shares the same position and state holder.
        return (Continuation<Unit>) (Continuation) new ResyncHexColorCoroutine(this.position, this.textState, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResyncHexColorCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        HexColorText hexColorText = HexColorText.INSTANCE;
        MutableState<K0.C_2> mutableState = this.textState;
        // The current text is read through .a.e on the state's value and passed along with the
        // stored position.
        String strResyncedText = hexColorText.resyncedText(mutableState.getValue().a.e, this.position);
        // A null result leaves the state untouched; for a 7-character result such as "#FF0000",
        // the new value gets A2.l_2.f(7, 7) as its range.
        if (strResyncedText != null) {
            // Place the cursor at the end of the resynced text
            mutableState.setValue(new K0.C_2(A2.l_2.f(strResyncedText.length(), strResyncedText.length()), 4, strResyncedText));
        }
        return Unit.INSTANCE;
    }
}
