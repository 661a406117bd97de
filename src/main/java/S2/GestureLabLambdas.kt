package S2

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import app.lorritec.keyboard.GestureLabScreen
import app.lorritec.keyboard.GestureLabProgress
import app.lorritec.keyboard.LifecycleObserverDisposable
import app.lorritec.keyboard.ScreenLifecycleObserver

// The Gesture Lab screen's (GestureLabKt) lambdas under the compiled form's names S2.*.

/** While in the composition, each resume of the owner reloads the cleared holes. */
class V_2(
    private val owner: androidx.lifecycle.r_2,
    private val context: Context,
    private val progress: GestureLabProgress,
    @Suppress("unused") private val kind: Int,
) : (Any?) -> DisposableEffectResult {
    override fun invoke(scope: Any?): DisposableEffectResult {
        val observer = ScreenLifecycleObserver { progress.reload(context) }
        owner.z().addObserver(observer)
        return LifecycleObserverDisposable(owner, observer)
    }
}

/** Recomposes the Gesture Lab screen with the same arguments. */
class c0_2(
    private val changed: Int,
    @Suppress("unused") private val kind: Int,
    private val onExit: Function0<Unit?>,
    private val inputMethod: z2.m_2,
) : (P.i_2, Int) -> Unit {
    override fun invoke(composer: P.i_2, flags: Int) =
        GestureLabScreen(onExit, inputMethod, composer, changed or 1)
}
