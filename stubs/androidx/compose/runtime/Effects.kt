// Stand-in for Jetpack Compose runtime (remember, LaunchedEffect, DisposableEffect, SideEffect, rememberCoroutineScope,
// produceState, collectAsState, rememberUpdatedState, key, withFrameMillis) on the engine in Composition.kt.
package androidx.compose.runtime

import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** remember with keys: the value is made again when a key differs from the one of the last pass. */
@PublishedApi
internal fun <T> rememberKeyed(keys: Array<out Any?>, calculation: () -> T): T {
    val c = ComposerImpl.current()
    c.startCallSiteGroup()
    var invalid = false
    for (k in keys) invalid = c.changed(k) or invalid
    var v = c.rememberedValue()
    if (invalid || v === Composer.Empty) {
        v = calculation()
        c.updateRememberedValue(v)
    }
    c.endGroup()
    @Suppress("UNCHECKED_CAST")
    return v as T
}

@Composable
fun <T> remember(calculation: () -> T): T = rememberKeyed(emptyArray(), calculation)

@Composable
fun <T> remember(key1: Any?, calculation: () -> T): T = rememberKeyed(arrayOf(key1), calculation)

@Composable
fun <T> remember(key1: Any?, key2: Any?, calculation: () -> T): T = rememberKeyed(arrayOf(key1, key2), calculation)

@Composable
fun <T> remember(key1: Any?, key2: Any?, key3: Any?, calculation: () -> T): T =
    rememberKeyed(arrayOf(key1, key2, key3), calculation)

@Composable
fun <T> remember(vararg keys: Any?, calculation: () -> T): T = rememberKeyed(keys, calculation)

/** Runs block in a group of its own for each distinct set of keys. */
@Composable
fun <T> key(vararg keys: Any?, block: @Composable () -> T): T {
    val c = ComposerImpl.current()
    c.startGroup(keys.toList())
    try {
        return block()
    } finally {
        c.endGroup()
    }
}

/** Callbacks and effects read it, composition does not: updating it (a new lambda each pass) asks for no new pass. */
@Composable
fun <T> rememberUpdatedState(newValue: T): State<T> = remember { UpdatedState(newValue) }.apply { value = newValue }

private class UpdatedState<T>(override var value: T) : State<T>

// ---- effects ----

internal class LaunchedEffectImpl(private val task: suspend CoroutineScope.() -> Unit) : RememberObserver {
    private var job: Job? = null
    override fun onRemembered() {
        job?.cancel()
        // Unlike Compose, which launches the effect in the composition's own effect context (the
        // one that carries its frame clock), this stub launches it on Dispatchers.Main in a new
        // scope with no parent job.
        job = CoroutineScope(Dispatchers.Main).launch(block = task)
    }
    override fun onForgotten() {
        job?.cancel()
        job = null
    }
    override fun onAbandoned() = onForgotten()
}

@Composable
fun LaunchedEffect(key1: Any?, block: suspend CoroutineScope.() -> Unit) {
    rememberKeyed(arrayOf(key1)) { LaunchedEffectImpl(block) }
}

@Composable
fun LaunchedEffect(key1: Any?, key2: Any?, block: suspend CoroutineScope.() -> Unit) {
    rememberKeyed(arrayOf(key1, key2)) { LaunchedEffectImpl(block) }
}

@Composable
fun LaunchedEffect(key1: Any?, key2: Any?, key3: Any?, block: suspend CoroutineScope.() -> Unit) {
    rememberKeyed(arrayOf(key1, key2, key3)) { LaunchedEffectImpl(block) }
}

@Composable
fun LaunchedEffect(vararg keys: Any?, block: suspend CoroutineScope.() -> Unit) {
    rememberKeyed(keys) { LaunchedEffectImpl(block) }
}

class DisposableEffectScope {
    inline fun onDispose(crossinline onDisposeEffect: () -> Unit): DisposableEffectResult =
        object : DisposableEffectResult {
            override fun dispose() = onDisposeEffect()
        }
}

interface DisposableEffectResult {
    fun dispose()
}

internal class DisposableEffectImpl(private val effect: DisposableEffectScope.() -> DisposableEffectResult) : RememberObserver {
    private var result: DisposableEffectResult? = null
    override fun onRemembered() {
        result = DisposableEffectScope().effect()
    }
    override fun onForgotten() {
        result?.dispose()
        result = null
    }
    override fun onAbandoned() {}
}

@Composable
fun DisposableEffect(key1: Any?, effect: DisposableEffectScope.() -> DisposableEffectResult) {
    rememberKeyed(arrayOf(key1)) { DisposableEffectImpl(effect) }
}

@Composable
fun DisposableEffect(key1: Any?, key2: Any?, effect: DisposableEffectScope.() -> DisposableEffectResult) {
    rememberKeyed(arrayOf(key1, key2)) { DisposableEffectImpl(effect) }
}

@Composable
fun DisposableEffect(key1: Any?, key2: Any?, key3: Any?, effect: DisposableEffectScope.() -> DisposableEffectResult) {
    rememberKeyed(arrayOf(key1, key2, key3)) { DisposableEffectImpl(effect) }
}

@Composable
fun DisposableEffect(vararg keys: Any?, effect: DisposableEffectScope.() -> DisposableEffectResult) {
    rememberKeyed(keys) { DisposableEffectImpl(effect) }
}

/** Runs effect after each pass that reaches it. */
@Composable
fun SideEffect(effect: () -> Unit) {
    ComposerImpl.current().afterPass(effect)
}

internal class ScopeHolder : RememberObserver {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    override fun onRemembered() {}
    override fun onForgotten() = scope.cancel()
    override fun onAbandoned() = scope.cancel()
}

@Composable
fun rememberCoroutineScope(): CoroutineScope = remember { ScopeHolder() }.scope

interface ProduceStateScope<T> : MutableState<T>, CoroutineScope

private class ProduceStateScopeImpl<T>(state: MutableState<T>, override val coroutineContext: CoroutineContext) :
    ProduceStateScope<T>, MutableState<T> by state

@Composable
fun <T> produceState(initialValue: T, producer: suspend ProduceStateScope<T>.() -> Unit): State<T> {
    val result = remember { mutableStateOf(initialValue) }
    LaunchedEffect(Unit) { ProduceStateScopeImpl(result, coroutineContext).producer() }
    return result
}

@Composable
fun <T> produceState(initialValue: T, key1: Any?, producer: suspend ProduceStateScope<T>.() -> Unit): State<T> {
    val result = remember { mutableStateOf(initialValue) }
    LaunchedEffect(key1) { ProduceStateScopeImpl(result, coroutineContext).producer() }
    return result
}

@Composable
fun <T> produceState(initialValue: T, key1: Any?, key2: Any?, producer: suspend ProduceStateScope<T>.() -> Unit): State<T> {
    val result = remember { mutableStateOf(initialValue) }
    LaunchedEffect(key1, key2) { ProduceStateScopeImpl(result, coroutineContext).producer() }
    return result
}

@Composable
fun <T> produceState(initialValue: T, vararg keys: Any?, producer: suspend ProduceStateScope<T>.() -> Unit): State<T> {
    val result = remember { mutableStateOf(initialValue) }
    LaunchedEffect(*keys) { ProduceStateScopeImpl(result, coroutineContext).producer() }
    return result
}

@Composable
fun <T> StateFlow<T>.collectAsState(context: CoroutineContext = EmptyCoroutineContext): State<T> =
    collectAsState(value, context)

@Composable
fun <T : R, R> Flow<T>.collectAsState(initial: R, context: CoroutineContext = EmptyCoroutineContext): State<R> {
    val flow = this
    val state = remember(flow) { mutableStateOf(initial) }
    LaunchedEffect(flow, context) {
        if (context == EmptyCoroutineContext) flow.collect { state.value = it }
        else withContext(context) { flow.collect { state.value = it } }
    }
    return state
}

/** Waits for the next frame (about 16 ms) and hands onFrame the frame time in milliseconds. */
suspend fun <R> withFrameMillis(onFrame: (Long) -> R): R {
    delay(16)
    return onFrame(SystemClock.uptimeMillis())
}

/**
 * Unlike Compose, which resumes on the next frame of the MonotonicFrameClock in the coroutine
 * context, both frame waits here sleep a fixed 16 ms. This one reports uptime milliseconds times
 * 1,000,000, so the value it passes only moves in whole-millisecond steps: 5 ms of uptime gives
 * 5,000,000.
 */
suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R {
    delay(16)
    return onFrame(SystemClock.uptimeMillis() * 1_000_000L)
}
