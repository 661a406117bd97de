package E2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.compose.runtime.DisposableEffectResult
import app.lorritec.keyboard.GestureLabProgress
import app.lorritec.keyboard.GestureLabHoles
import app.lorritec.keyboard.HeadingSemantics
import app.lorritec.keyboard.PowerAtlasState
import app.lorritec.keyboard.SettingObserver

// The Gesture Lab screen's (GestureLabKt) lambdas under the compiled form's names E2.*.

/** A title's semantics: a heading. */
typealias y_2 = HeadingSemantics

/** The hole list header's semantics: a heading. */
typealias E_2 = HeadingSemantics

/**
 * The reduced-motion effect: while in the composition, a change of the animator duration scale writes whether
 * animations are off into the state.
 */
class x_2(
    private val context: Context,
    @Suppress("unused") private val kind: Int,
    private val state: P.c0_2<Boolean>,
) : (Any?) -> DisposableEffectResult {
    override fun invoke(scope: Any?): DisposableEffectResult {
        val observer = SettingObserver(context, state, Handler(Looper.getMainLooper()))
        val resolver = context.contentResolver
        resolver.registerContentObserver(Settings.Global.getUriFor("animator_duration_scale"), false, observer)
        return object : DisposableEffectResult {
            override fun dispose() = resolver.unregisterContentObserver(observer)
        }
    }
}

/**
 * Kind 12 is the theme screen's back action, which finishes its activity; kind 7 the launcher's setup action
 * (SearchBarContent), which calls its callback with true; else the selected hole's first value: the
 * first hole not yet cleared, else the first hole.
 */
class m0_2(private val kind: Int, private val target: Any?) : Function0<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = if (kind == 12) (target as android.app.Activity).finish() else if (kind == 7) (target as (Boolean) -> Any?).invoke(true) else
        B.s0_2.S(GestureLabHoles.findHoleId((target as GestureLabProgress).clearedMask.value as PowerAtlasState) ?: GestureLabHoles.holes.first().number)
}
