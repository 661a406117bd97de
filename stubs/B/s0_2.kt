// Stand-in for a class of the compiled form under the shortened name B.s0_2, into which it merged several library
// functions: kotlin.io's Closeable.use ending (o), kotlin.text's capitalize(locale) (t), Compose's IntSize packing (a), mutableIntStateOf (S),
// Modifier.clip (m), kotlinx.coroutines' CoroutineContext.cancel (f) and kotlin.coroutines'
// createCoroutineUnintercepted (r), and kotlinx.coroutines' Job() (b); Y(step, range) is a slider's step count.
package B

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import kotlinx.coroutines.cancel
import java.io.Closeable
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

object s0_2 {
    /** kotlin.text's capitalize(locale): [text] with its first letter in title case for [locale] (a word choice's label). */
    @JvmStatic
    fun t(text: String, locale: java.util.Locale): String =
        text.replaceFirstChar { if (it.isLowerCase()) it.titlecase(locale) else it.toString() }

    /** Job(): a new job with no parent */
    @JvmStatic
    fun b(): kotlinx.coroutines.CompletableJob = kotlinx.coroutines.Job(null)

    /** A slider's steps between the ends of [range] when values snap to multiples of [step]. */
    @JvmStatic
    fun Y(step: Float, range: ClosedFloatingPointRange<Float>): Int =
        if (step <= 0f) 0 else (((range.endInclusive - range.start) / step).toInt() - 1).coerceAtLeast(0)

    /** range.first.toFloat()..range.last.toFloat(): an IntRange as a slider's float range. */
    @JvmStatic
    fun f0(range: IntRange): ClosedFloatingPointRange<Float> = range.first.toFloat()..range.last.toFloat()

    /** IntSize(width, height) packed: width in the high 32 bits, height in the low 32. */
    @JvmStatic
    fun a(width: Int, height: Int): Long = (width.toLong() shl 32) or (height.toLong() and 0xffffffffL)

    /** context.cancel(): cancels the job of the context. */
    @JvmStatic
    fun f(context: CoroutineContext, cause: java.util.concurrent.CancellationException?) = context.cancel(cause)

    /** modifier.clip(shape) */
    @JvmStatic
    fun m(modifier: androidx.compose.ui.e_2, shape: Shape): androidx.compose.ui.e_2 = (modifier as Modifier).clip(shape)

    /** The end of Closeable.use: closes it, keeping a failure of close under the error that ended the block. */
    @JvmStatic
    fun o(closeable: Closeable?, error: Throwable?) {
        if (closeable == null) return
        if (error == null) {
            closeable.close()
        } else {
            try {
                closeable.close()
            } catch (e: Throwable) {
                error.addSuppressed(e)
            }
        }
    }

    /** mutableIntStateOf(value) */
    @JvmStatic
    fun S(value: Int): P.h0_2 = P.h0_2(value)

    /** block.createCoroutineUnintercepted(receiver, completion): block is the compiled (receiver, continuation) form. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun r(receiver: Any?, completion: Continuation<*>, block: Function2<*, *, *>): Continuation<Unit> =
        (block as suspend Any?.() -> Any?).createCoroutineUnintercepted(receiver, completion as Continuation<Any?>)
}
