// Stand-in for Jetpack Compose's EffectsKt (androidx.compose.runtime.DisposableEffect, LaunchedEffect,
// rememberCoroutineScope) under its shortened compiled-form name P.G_2. A compiled-form effect takes a P.E_2 and
// gives a P.D_2; a compiled-form launched block takes the coroutine scope and the continuation.
package P

import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

object G_2 {
    @Suppress("UNCHECKED_CAST")
    private fun effect(effect: Function1<*, *>): androidx.compose.runtime.DisposableEffectScope.() -> DisposableEffectResult =
        { (effect as Function1<Any?, Any?>).invoke(E_2()) as DisposableEffectResult }

    @Suppress("UNCHECKED_CAST")
    private fun launched(block: Function2<*, *, *>): suspend CoroutineScope.() -> Unit = {
        val scope = this
        suspendCoroutineUninterceptedOrReturn<Any?> { cont -> (block as Function2<Any?, Any?, Any?>).invoke(scope, cont) }
    }

    /** DisposableEffect(key1, effect) */
    @JvmStatic
    fun a(key1: Any?, effect: Function1<*, *>, composer: androidx.compose.runtime.Composer) = DisposableEffect(key1, effect(effect))

    /** DisposableEffect(key1, key2, effect) */
    @JvmStatic
    fun b(key1: Any?, key2: Any?, effect: Function1<*, *>, composer: androidx.compose.runtime.Composer) = DisposableEffect(key1, key2, effect(effect))

    /** DisposableEffect(key1, key2, key3, effect) */
    @JvmStatic
    fun c(key1: Any?, key2: Any?, key3: Any?, effect: Function1<*, *>, composer: androidx.compose.runtime.Composer) =
        DisposableEffect(key1, key2, key3, effect(effect))

    /** rememberCoroutineScope's scope: the main dispatcher, with a job of its own */
    @JvmStatic
    fun h(composer: androidx.compose.runtime.Composer): n4.f_2 =
        n4.f_2(kotlinx.coroutines.Dispatchers.Main + kotlinx.coroutines.SupervisorJob())

    /** LaunchedEffect(key1, block) */
    @JvmStatic
    fun d(composer: androidx.compose.runtime.Composer, block: Function2<*, *, *>, key1: Any?) = LaunchedEffect(key1, launched(block))

    /** LaunchedEffect(key1, key2, key3, block) */
    @JvmStatic
    fun e(key1: Any?, key2: Any?, key3: Any?, block: Function2<*, *, *>, composer: androidx.compose.runtime.Composer) =
        LaunchedEffect(key1, key2, key3, launched(block))

    /** LaunchedEffect(key1, key2, block) */
    @JvmStatic
    fun f(key1: Any?, key2: Any?, block: Function2<*, *, *>, composer: androidx.compose.runtime.Composer) = LaunchedEffect(key1, key2, launched(block))
}
