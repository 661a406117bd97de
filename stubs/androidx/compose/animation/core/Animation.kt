// Stand-in for Jetpack Compose animation-core (tween, spring, Spring, CubicBezierEasing, TweenSpec, Animatable,
// animateFloatAsState, animateDpAsState, updateTransition, animateFloat): no frames run here, so every animation
// lands on its target at once.
package androidx.compose.animation.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp

/**
 * Specs and easings are only held as values and no frames run, so Animatable, the animate*AsState
 * functions and Transition report their target at once and are never running.
 */
fun interface Easing {
    fun transform(fraction: Float): Float
}

class CubicBezierEasing(private val a: Float, private val b: Float, private val c: Float, private val d: Float) : Easing {
    /**
     * Gives the fraction back unchanged, unlike Compose, which maps it along the cubic Bézier
     * curve set by the four control values.
     */
    override fun transform(fraction: Float): Float = fraction
}

val LinearEasing: Easing = Easing { it }
val FastOutSlowInEasing: Easing = CubicBezierEasing(0.4f, 0f, 0.2f, 1f)
val LinearOutSlowInEasing: Easing = CubicBezierEasing(0f, 0f, 0.2f, 1f)
val FastOutLinearInEasing: Easing = CubicBezierEasing(0.4f, 0f, 1f, 1f)

interface AnimationSpec<T>
interface FiniteAnimationSpec<T> : AnimationSpec<T>

class TweenSpec<T>(val durationMillis: Int = 300, val delay: Int = 0, val easing: Easing = FastOutSlowInEasing) : FiniteAnimationSpec<T>
class SpringSpec<T>(val dampingRatio: Float = 1f, val stiffness: Float = 1500f, val visibilityThreshold: T? = null) : FiniteAnimationSpec<T>

fun <T> tween(durationMillis: Int = 300, delayMillis: Int = 0, easing: Easing = FastOutSlowInEasing): TweenSpec<T> =
    TweenSpec(durationMillis, delayMillis, easing)

fun <T> spring(dampingRatio: Float = Spring.DampingRatioNoBouncy, stiffness: Float = Spring.StiffnessMedium, visibilityThreshold: T? = null): SpringSpec<T> =
    SpringSpec(dampingRatio, stiffness, visibilityThreshold)

object Spring {
    const val StiffnessHigh = 10_000f
    const val StiffnessMedium = 1500f
    const val StiffnessMediumLow = 400f
    const val StiffnessLow = 200f
    const val StiffnessVeryLow = 50f
    const val DampingRatioHighBouncy = 0.2f
    const val DampingRatioMediumBouncy = 0.5f
    const val DampingRatioLowBouncy = 0.75f
    const val DampingRatioNoBouncy = 1f
}

class AnimationVector1D(var value: Float) : x.r_2() {
    override fun a(index: Int): Float = value
    override fun b(): Int = 1
}

class AnimationResult<T>(val endState: T)

/** A value that animates to its target; here it moves there at once. */
class Animatable<T, V>(initialValue: T) : x.b_2<T, V>() {
    private val state = mutableStateOf(initialValue)
    val value: T get() = state.value
    override fun d(): T = value
    var targetValue: T = initialValue
        private set
    val isRunning: Boolean get() = false

    suspend fun animateTo(targetValue: T, animationSpec: AnimationSpec<T>? = null, initialVelocity: T? = null,
                          block: (Animatable<T, V>.() -> Unit)? = null): AnimationResult<T> {
        // Jumps straight to targetValue and calls block once, unlike Compose, which moves the
        // value frame by frame under animationSpec and calls block on each frame.
        this.targetValue = targetValue
        state.value = targetValue
        block?.invoke(this)
        return AnimationResult(targetValue)
    }

    suspend fun snapTo(targetValue: T) {
        this.targetValue = targetValue
        state.value = targetValue
    }

    suspend fun stop() {}
}

fun Animatable(initialValue: Float, visibilityThreshold: Float = 0.01f): Animatable<Float, AnimationVector1D> =
    Animatable<Float, AnimationVector1D>(initialValue)

@Composable
fun animateFloatAsState(
    targetValue: Float,
    animationSpec: AnimationSpec<Float> = spring(),
    visibilityThreshold: Float = 0.01f,
    label: String = "FloatAnimation",
    finishedListener: ((Float) -> Unit)? = null,
): State<Float> = remember { mutableStateOf(targetValue) }.also { it.value = targetValue }

@Composable
fun animateDpAsState(
    targetValue: Dp,
    animationSpec: AnimationSpec<Dp> = spring(),
    label: String = "DpAnimation",
    finishedListener: ((Dp) -> Unit)? = null,
): State<Dp> = remember { mutableStateOf(targetValue) }.also { it.value = targetValue }

@Composable
fun animateIntAsState(
    targetValue: Int,
    animationSpec: AnimationSpec<Int> = spring(),
    label: String = "IntAnimation",
    finishedListener: ((Int) -> Unit)? = null,
): State<Int> = remember { mutableStateOf(targetValue) }.also { it.value = targetValue }

/** A transition between states of S; here it is always at its target state. */
class Transition<S>(val targetState: S) : x.h0_2<S>() {
    /**
     * Always equals targetState, unlike Compose, where currentState keeps the old state until the
     * transition finishes.
     */
    val currentState: S get() = targetState
    override val c: State<S> get() = mutableStateOf(targetState)
    val isRunning: Boolean get() = false

    interface Segment<S> {
        val initialState: S
        val targetState: S
    }
}

@Composable
fun <T> updateTransition(targetState: T, label: String? = null): Transition<T> = Transition(targetState)

@Composable
fun <S> Transition<S>.animateFloat(
    transitionSpec: @Composable Transition.Segment<S>.() -> FiniteAnimationSpec<Float> = { spring() },
    label: String = "FloatAnimation",
    targetValueByState: @Composable (state: S) -> Float,
): State<Float> {
    val v = targetValueByState(targetState)
    return remember { mutableStateOf(v) }.also { it.value = v }
}

@Composable
fun <S> Transition<S>.animateDp(
    transitionSpec: @Composable Transition.Segment<S>.() -> FiniteAnimationSpec<Dp> = { spring() },
    label: String = "DpAnimation",
    targetValueByState: @Composable (state: S) -> Dp,
): State<Dp> {
    val v = targetValueByState(targetState)
    return remember { mutableStateOf(v) }.also { it.value = v }
}
