/*
 * Collects JVM-static helpers: string resource lookups through the object i4.C_2.u returns,
 * composer-backed state holders, float and bit packing, a seeded generator, a floor search over
 * R.d_2, a distance-based fade curve and text checks. The composer helpers wrap their work in
 * nested f and C calls. They reuse what g returns unless it is the P.i_2.a_2.a marker.
 * rememberStateFrom feeds a StateFlow's current value into rememberStateWithEffect, which builds
 * its holder with newDefaultStateHolder.
 */
package app.compose.text

import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import java.util.LinkedHashSet
import java.util.Locale

/**
 * Only c and placeAt are instance members; every other helper is a JVM static on the companion.
 */
class ComposeHelpers : C3.p_2 {
    /**
     * Each call returns a new empty LinkedHashSet, so insertion order is kept and no two callers
     * share a set.
     */
    override fun c(): MutableSet<Any> = LinkedHashSet<Any>()

    fun placeAt(layout: s3.l_2, x: Float, y: Float) {
        throw NullPointerException()
    }

    companion object {
        /** mutableStateOf(value, policy) */
        @JvmStatic
        fun <T> stateOf(value: T, policy: androidx.compose.runtime.SnapshotMutationPolicy<T>): androidx.compose.runtime.MutableState<T> =
            androidx.compose.runtime.mutableStateOf(value, policy)

        /**
         * Spreads formatArgs into getString on the object i4.C_2.u(composer) returns, so the
         * resource's format specifiers are filled in order.
         */
        @JvmStatic
        fun getFormattedString(id: Int, formatArgs: Array<Any?>, composer: P.i_2): String {
            return i4.C_2.u(composer).getString(id, *formatArgs)
        }

        @JvmStatic
        fun getString2(composer: P.i_2, id: Int): String = getString(composer, id)

        /** stringResource(id) as composable source calls it: from the running composition. */
        @JvmStatic
        fun getString2(id: Int): String = getString(androidx.compose.runtime.ComposerImpl.current() as P.i_2, id)

        @JvmStatic
        fun getString(composer: P.i_2, id: Int): String {
            return i4.C_2.u(composer).getString(id)
        }

        /** getString under the second name some compiled-form callers use. */
        @JvmStatic
        fun getString2(composer: androidx.compose.runtime.Composer, id: Int): String {
            // Same lookup as getString, but it takes the runtime Composer type directly rather
            // than P.i_2.
            return i4.C_2.u(composer).getString(id)
        }

        // Converts a long read as unsigned to a double.
        @JvmStatic
        fun unsignedToDouble(value: Long): Double =
            (value ushr 11).toDouble() * 2048 + (value and 0x7ffL)

        // Moves bits around inside each group of three bits.
        @JvmStatic
        fun spreadBits(value: Int): Int {
            // lowBits keeps bit 1 of each three-bit group (bits 1, 4, ..., 28) and highBits keeps
            // bit 2 (bits 2, 5, ..., 29). Bits 30 and 31 sit in the pass-through mask along with
            // bit 0 of each group.
            val lowBits = value and 0x12492492
            val highBits = value and 0x24924924
            // The new bit 1 is the OR of old bits 1 and 2, the new bit 2 is their AND, and bit 0
            // is unchanged. So 2 (010) stays 2, 4 (100) becomes 2 and 6 (110) stays 6.
            return (value and 0xc9249249.toInt()) or ((highBits shr 1) or lowBits) or ((lowBits shl 1) and highBits)
        }

        /** spreadBits under the name some compiled-form callers use. */
        @JvmStatic
        fun bitmaskIterator(value: Int): Int = spreadBits(value)

        // Full alpha up to 45, fading out until it reaches zero at 550.
        @JvmStatic
        fun computeFadeAlpha(distance: Float): Float {
            // NaN fails the < test and gives 0; negative infinity gives 1 and positive infinity
            // gives 0.
            if (distance.isInfinite() || distance.isNaN()) {
                return if (distance < 0.0f) 1.0f else 0.0f
            }
            if (distance <= 45.0f) return 1.0f
            if (distance >= 550.0f) return 0.0f

            // falloff drops linearly from 1 at 45 to 0.3125 at 305 and stays there after that. For
            // example, 300 gives 1 - (255/260)*0.6875, about 0.326.
            val falloff: Float = 1.0f - (((distance - 45.0f) / 260.0f).coerceIn(0.0f, 1.0f) * 0.6875f)
            // A second ramp, from 1 at 430 to 0 at 550, multiplies in; 490 gives 0.5 * 0.3125 =
            // 0.15625.
            return ((1.0f - ((distance - 430.0f) / 120.0f).coerceIn(0.0f, 1.0f)) * falloff).coerceIn(0.0f, 1.0f)
        }

        @JvmStatic
        fun packFloats(x: Float, y: Float): Long {
            // x fills the high 32 bits and y the low 32. The mask stops a negative y's sign
            // extension from overwriting x; for example, (1f, 0f) packs to 0x3F80000000000000.
            val packed = ((y.toRawBits()).toLong() and 0xFFFFFFFFL) or ((x.toRawBits()).toLong() shl 32)
            g0.a_2.b
            return packed
        }

        @JvmStatic
        fun createEmptyState(): h0.h_2 {
            return h0.h_2(0)
        }

        // Seeds the generator from both halves of the long and warms it up.
        @JvmStatic
        fun createRandom(seed: Long): b4.d_2 {
            val seedLow = seed.toInt()
            val seedHigh = (seed shr 32).toInt()
            val inverted = seedLow.inv()
            val random = b4.d_2()
            random.g = seedLow
            random.h = seedHigh
            random.i = 0
            random.j = 0
            random.k = inverted
            // Seed 0x0000000100000002 gives g = 2, h = 1, k = -3 and l = (2 shl 10) xor (1 ushr 4)
            // = 2048, with i and j zero.
            random.l = (seedLow shl 10) xor (seedHigh ushr 4)
            if ((seedHigh or seedLow or inverted) == 0) {
                throw IllegalArgumentException("Initial state must have at least one non-zero element.")
            }
            // The generator reaches the caller only after d has run 64 times on the freshly set
            // fields.
            repeat(64) {
                random.d()
            }
            return random
        }

        /**
         * Uses the same bit layout as packFloats; only the field read after packing differs.
         */
        @JvmStatic
        fun packFloatsAlt(x: Float, y: Float): Long {
            val packed = ((y.toRawBits()).toLong() and 0xFFFFFFFFL) or ((x.toRawBits()).toLong() shl 32)
            Q0.q_2.c
            return packed
        }

        // Binary search over the vector's entries by their key.
        @JvmStatic
        fun findIndexOf(key: Int, vector: R.d_2<*>): Int {
            // Searches the first g entries of e, which must be sorted ascending by a. It returns
            // the index of the last entry whose a is at most key, or 0 when the vector is empty or
            // key is below every entry.
            var high = vector.g - 1
            var low = 0
            while (low < high) {
                val mid = ((high - low) / 2) + low
                val content = vector.e
                val midKey = (content[mid] as D.e_2).a
                if (midKey != key) {
                    if (midKey >= key) {
                        high = mid - 1
                        continue
                    }
                    low = mid + 1
                    // With entries 10, 20, 30 and key 25: mid 1 holds 20, low moves to 2, 25 < 30,
                    // so low steps back to 1 and the search stops. Key 35 continues instead and
                    // returns 2.
                    if (key >= (content[low] as D.e_2).a) {
                        continue
                    }
                }
                low = mid
                break
            }
            return low
        }

        /**
         * Compares exact runtime classes, so an instance and an instance of its subclass give
         * false.
         */
        @JvmStatic
        fun haveSameClass(first: Any, second: Any): Boolean =
            first.javaClass == second.javaClass

        @JvmStatic
        fun builtOrEmpty(builder: L3.g_2<*>): L3.g_2<*> {
            // h is called on builder.e before the size check, so it runs even when the shared
            // L3.g_2.f is returned.
            builder.e.h()
            return if (builder.size <= 0) {
                L3.g_2.f
            } else {
                builder
            }
        }

        @JvmStatic
        fun rememberStateFrom(flow: kotlinx.coroutines.flow.StateFlow<*>, composer: P.i_2): P.c0_2<Any?> {
            // The two f calls are matched by the two C calls below in reverse order; keep them
            // paired if steps are added between them.
            composer.f(-1439883919)
            val context = O3.h_2.e
            // The flow's value at this moment is only used if rememberStateWithEffect creates a
            // new holder.
            val value = flow.value

            composer.f(-606625098)
            // flow and context are the keys passed on to P.G_2.f, and a P.V0_2 built from the same
            // pair is the producer.
            val state = rememberStateWithEffect(value, flow, context, P.V0_2(context, flow, null), composer)
            composer.C()
            composer.C()
            return state
        }

        @JvmStatic
        fun getOrCreateVector(): R.d_2<P.B_2> {
            val holder: P.X0_2<R.d_2<P.B_2>> = P.S0.b
            // When holder.a yields null, an empty R.d_2 over a zero-length array is made and
            // handed to holder.b. Otherwise the existing one is returned.
            var vector = holder.a()
            if (vector == null) {
                vector = R.d_2<P.B_2>(arrayOfNulls<P.B_2>(0))
                holder.b(vector)
            }
            return vector
        }

        @JvmStatic
        fun createLazyValue(calculation: () -> Any?): P.z_2<Any?> {
            P.S0.a
            return P.z_2<Any?>(calculation, null)
        }

        @JvmStatic
        fun areIntsEqual(first: Int, second: Int): Boolean =
            first == second

        @JvmStatic
        fun isSameInt(first: Int, second: Int): Boolean =
            first == second

        // Looks at the last word (ignoring one trailing space) for a digit or a URL character.
        @JvmStatic
        fun containsDigitOrUrlChar(sequence: CharSequence?): Boolean {
            if (sequence != null && sequence.length != 0) {
                var length: Int = sequence.length
                // Only one trailing space is dropped: "abc1 " finds the digit, but with "abc1  "
                // the scan starts after a space and returns false.
                if (sequence[length - 1] == ' ') {
                    length--
                }
                // A lone space reaches here with length 0 and gives false.
                if (length == 0) return false

                var index = length
                // Stops just after the last character for which isWhitespace holds, or at 0.
                while (index > 0 && !sequence[index - 1].isWhitespace()) index--

                while (index < length) {
                    val c: Char = sequence[index]
                    // The accepted punctuation is . / : @ # ? & = % ~ and backslash. "call 555" is
                    // true through its digits, while "hello world" is false.
                    if (Character.isDigit(c) || "./:@#?&=%~\\".contains(c)) {
                        return true
                    }
                    index++
                }
            }
            return false
        }

        @JvmStatic
        fun buildIterator(block: (Any?, Any?) -> Any?): f4.k_2<Any?> {
            val iterator = f4.k_2<Any?>()
            iterator.h = B.s0_2.r(iterator, iterator, block)
            return iterator
        }

        @JvmStatic
        fun newStateHolder(value: Any?, policy: P.R0_2<Any?>): P.j0_2<Any?> {
            P.a_2.b
            return P.j0_2<Any?>(value, policy)
        }

        @JvmStatic
        fun newDefaultStateHolder(value: Any?): P.j0_2<Any?> = newStateHolder(value, P.e1_2.b)

        @JvmStatic
        fun setHintFromParent(inputConnection: InputConnection?, editorInfo: EditorInfo, textView: TextView) {
            // Nothing happens when there is no input connection or the editor already carries a
            // hint, so an existing hint is never overwritten.
            if (inputConnection == null) {
                return
            }
            if (editorInfo.hintText != null) return

            var viewGroup: ViewParent? = textView.getParent()
            // The walk climbs while parents are Views and stops at the first non-View parent. The
            // nearest ancestor that is an o.g0_2 supplies the hint through a; if none is found,
            // hintText stays null.
            while (viewGroup is View) {
                if (viewGroup is o.g0_2) {
                    val hintHolder = viewGroup as o.g0_2
                    editorInfo.hintText = hintHolder.a()
                    return
                }
                viewGroup = viewGroup.getParent()
            }
        }

        @JvmStatic
        fun getQuantityFormattedString(id: Int, quantity: Int, formatArgs: Array<Any?>, composer: P.i_2): String {
            // Picks the plural form for quantity, then fills formatArgs, using getQuantityString
            // on the object i4.C_2.u(composer) returns.
            return i4.C_2.u(composer).getQuantityString(id, quantity, *formatArgs)
        }

        @JvmStatic
        fun rememberStateWithEffect(initialValue: Any?, key1: Any?, key2: Any?, producer: (Any?, Any?) -> Any?, composer: P.i_2): P.c0_2<Any?> {
            composer.f(-1703169085)
            composer.f(-492369756)
            // Whatever g returns is reused unless it is the P.i_2.a_2.a marker. Only on that path
            // is a holder made from initialValue and passed to w, so initialValue matters nowhere
            // else.
            var remembered: Any? = composer.g()
            if (remembered === P.i_2.a_2.a) {
                remembered = newDefaultStateHolder(initialValue)
                composer.w(remembered)
            }
            composer.C()

            // The cast throws if the reused object is not a P.c0_2.
            val state = remembered as P.c0_2<Any?>
            // P.G_2.f receives key1, key2 and a P.U0_2 that carries producer and the holder.
            P.G_2.f(key1, key2, P.U0_2(producer, state, null), composer)
            composer.C()
            return state
        }

        @JvmStatic
        fun rememberMutableState(value: Any?, composer: P.i_2): P.c0_2<Any?> {
            composer.f(-1058319986)
            composer.f(-492369756)
            var remembered: Any? = composer.g()
            if (remembered === P.i_2.a_2.a) {
                remembered = newDefaultStateHolder(value)
                composer.w(remembered)
            }
            composer.C()

            val state = remembered as P.c0_2<Any?>
            // Unlike rememberStateWithEffect, this writes the argument into the holder on every
            // call, so the holder ends up with the latest value.
            state.value = value
            composer.C()
            return state
        }

        @JvmStatic
        fun layerIfNonZero(modifier: androidx.compose.ui.e_2, value: Float): androidx.compose.ui.e_2 =
            if (value != 0.0f) {
                // This branch is reached for any nonzero value, NaN included, while -0.0f compares
                // equal to 0.0f and returns the modifier unchanged. value goes in as the fifth
                // float argument, and the four before it are 0.
                androidx.compose.ui.graphics.a_2.b(modifier, 0.0f, 0.0f, 0.0f, 0.0f, value, null, false, 130815)
            } else modifier

        @JvmStatic
        fun singletonSet(value: Any?): Set<Any?> = setOf(value)

        // A word ending in 's or a bare apostrophe is only kept when its stem is accepted.
        @JvmStatic
        fun shouldSkipPossessive(word: String, disabled: Boolean, wordFilter: (Any?) -> Any?, stemCheck: (Any?) -> Any?): Boolean {
            // These early returns give false for words under three characters, when disabled is
            // set, or when wordFilter accepts the whole word. Both lambdas must return Boolean or
            // the cast throws.
            if (word.length < 3) return false
            if (disabled) return false
            if ((wordFilter.invoke(word) as Boolean)) return false

            val length = word.length
            var apostropheIndex = -1
            // The scan runs from the end, so only the last ASCII or U+2019 apostrophe is found.
            var index = length - 1
            if (index >= 0) {
                while (true) {
                    val next = index - 1
                    val c = word[index]
                    if (c == '\'' || c == '\u2019') {
                        apostropheIndex = index
                        break
                    }
                    if (next < 0) {
                        break
                    }
                    index = next
                }
            }
            // An apostrophe at index 0 or 1 skips the stem test and leads to true. "cat's" has its
            // apostrophe at index 3, giving the stem "cat".
            if (apostropheIndex >= 2) {
                val suffix = H.i0_2.e(word, apostropheIndex, 1, "substring(...)").lowercase(Locale.ROOT)
                if (suffix == "s" || suffix.length == 0) {
                    val stem = word.substring(0, apostropheIndex)
                    // The word is not skipped only when stemCheck rejects the stem and wordFilter
                    // accepts it.
                    if (!(stemCheck.invoke(stem) as Boolean) && (wordFilter.invoke(stem) as Boolean)) {
                        return false
                    }
                }
            }
            return true
        }

        @JvmStatic
        fun <T> createThunkState(block: () -> T): l4.r_2<T> {
            val producer = P.W0_2(block, null)
            return l4.r_2<T>(producer)
        }
    }
}
