/*
 * One-shot coroutine body run when the try-it field launches; it never suspends. It requests focus
 * only when not dismissed, both enabled and visible, showState is true, and the IME setup status
 * is READY. If readyState is also true, it then runs onConfirm and the optional dismiss callback.
 * create builds a fresh instance copying every captured value, and invoke runs that copy.
 */
package app.lorritec.keyboard;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import android.content.Context;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.MutableState;

/**
 * 试打区的启动协程：输入法已就绪且需要显示时请求焦点；{@code readyState} 为真时再执行
 * {@link ActionDispatcher3#invoke} 并调用 {@code onDismissCallback}。
 */
@kotlin.coroutines.jvm.internal.DebugMetadata(
    c = "app.lorritec.keyboard.LauncherActivityKt$LauncherTryItField$1",
    f = "LauncherActivity.kt",
    l = {},
    m = "invokeSuspend"
)
public final class LauncherTryItFieldCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final boolean isDismissed;
    public final boolean isEnabled;
    public final boolean isVisible;
    public final Context context;
    public final f0.r_2 focus;
    public final ActionDispatcher3 onConfirm;
    public final x0.C0_2 onDismissCallback;
    public final MutableState<Boolean> showState;
    public final MutableState<Boolean> readyState;

    public LauncherTryItFieldCoroutine(boolean isDismissed, boolean isEnabled, boolean isVisible, Context context, f0.r_2 focus, ActionDispatcher3 onConfirm, x0.C0_2 onDismissCallback, MutableState<Boolean> showState, MutableState<Boolean> readyState, kotlin.coroutines.Continuation<?> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.isDismissed = isDismissed;
        this.isEnabled = isEnabled;
        this.isVisible = isVisible;
        this.context = context;
        this.focus = focus;
        this.onConfirm = onConfirm;
        this.onDismissCallback = onDismissCallback;
        this.showState = showState;
        this.readyState = readyState;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        MutableState<Boolean> showState = this.showState;
        ActionDispatcher3 onConfirm = this.onConfirm;
        x0.C0_2 onDismissCallback = this.onDismissCallback;
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new LauncherTryItFieldCoroutine(isDismissed, isEnabled, isVisible, context, focus, onConfirm, onDismissCallback, showState, readyState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LauncherTryItFieldCoroutine) (Object) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure result.
        kotlin.ResultKt.throwOnFailure(result);
        // Dismissal wins over every other flag.
        if (isDismissed) return kotlin.Unit.INSTANCE;
        if (isEnabled && isVisible) {
            if ((Boolean) showState.getValue()) {
                // While setup is not READY, nothing happens: no focus request and no confirm.
                if (ImeSetupStatus.getImeSetupStatus(context) != StateHolder.READY) return kotlin.Unit.INSTANCE;
                focus.a();
                // readyState is read only after the focus request, so focus happens even when
                // readyState is false.
                boolean isReady = readyState.getValue();
                if (isReady) {
                    onConfirm.invoke();
                    x0.C0_2 onDismissCallback = this.onDismissCallback;
                    // The dismiss callback may be null; onConfirm is always called once readyState
                    // is true.
                    if (onDismissCallback != null) {
                        onDismissCallback.a();
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
