// Stand-in for Jetpack Compose's Resources_androidKt (androidx.compose.ui.res.resources) under its shortened
// compiled-form name i4.C_2: u(composer) gives the Resources of the composition's LocalContext; m and l are the
// sp sizes (TextUnitKt.getSp) as packed longs, r(value, type) TextUnitKt.pack. The compiled form merged into the same
// name a flag (a, off), a token (b), the state that holds a value (q, a P.b0_2 over the engine's state) and the app's
// start of a settings file operation (v, handed on to app.settings.backup.SettingsOperations.launch).
package i4

import android.content.res.Resources
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.sp

object C_2 {
    /** TextUnitKt.pack(type, value): a size of the given unit type, packed. */
    @JvmStatic
    fun r(value: Float, type: Long): Long = androidx.compose.ui.unit.TextUnit.pack(type, value).packedValue

    /** resources() */
    @JvmStatic
    fun u(composer: androidx.compose.runtime.Composer): Resources = LocalContext.current.resources

    /** n.sp as the packed TextUnit */
    @JvmStatic
    fun m(n: Int): Long = n.sp.packedValue

    /** n.sp as the packed TextUnit */
    @JvmStatic
    fun l(n: Double): Long = n.sp.packedValue

    /** rememberSaveable(inputs, saver, init) with a saver; here the value is kept in memory only, as t keeps it. */
    @JvmStatic
    fun s(inputs: Array<Any>, saver: Any?, init: Function0<*>, composer: androidx.compose.runtime.Composer, changed: Int): Any? =
        t(inputs, saver, init, composer, changed)

    /** rememberSaveable(inputs, saver, init): the value init gives, remembered at this position. */
    @JvmStatic
    fun t(inputs: Array<Any>, saver: Any?, init: Function0<*>, composer: androidx.compose.runtime.Composer, changed: Int): Any? {
        var value = composer.rememberedValue()
        if (value === androidx.compose.runtime.Composer.Empty) {
            value = init.invoke()
            composer.updateRememberedValue(value)
        }
        return value
    }

    /** Starts the settings file operation [op]; [errorToAction] makes the action shown for its failure. */
    @JvmStatic
    fun v(op: Any, errorToAction: Any): Boolean = app.settings.backup.SettingsOperations.launch(op, errorToAction)

    /** The keyboard's gesture as the gesture lab reads it: a, whether one is in progress (gesture.GestureMonitor). */
    @JvmStatic
    val a: Boolean get() = gesture.GestureMonitor.inProgress

    /** b, how many gestures have finished so far. */
    @JvmStatic
    val b: Int get() = gesture.GestureMonitor.count

    /** a state holding value, read and written through P.b0_2 */
    @JvmStatic
    fun <T> q(value: T): P.b0_2<T> = object : P.b0_2<T> {
        private val state = androidx.compose.runtime.mutableStateOf<Any?>(value)
        override fun r(value: Any?) {
            state.value = value
        }
        @Suppress("UNCHECKED_CAST")
        override fun b(): T = state.value as T
    }
}
