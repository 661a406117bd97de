// Stand-in for a class of Jetpack Compose under its shortened compiled-form name B0.d_2, into which the compiled
// form merged several Compose functions: stringResource and pluralStringResource (androidx.compose.ui.res),
// updateChangedFlags, mutableStateOf and derivedStateOf (androidx.compose.runtime), CornerRadius
// (androidx.compose.ui.geometry); kotlin.text's isNullOrBlank; and kotlin.collections' build of a SetBuilder and setOf(element); kotlin.random's
// Random(seed).
package B0

import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.runtime.collectAsState

@Suppress("UNCHECKED_CAST")
object d_2 {
    /** CornerRadius(x, y), packed */
    @JvmStatic
    fun a(x: Float, y: Float): Long = androidx.compose.ui.geometry.CornerRadius(x, y).packedValue

    /** kotlin.collections setOf(element) */
    @JvmStatic
    fun <T> x(element: T): Set<T> = java.util.Collections.singleton(element)

    /** kotlin.random.Random(seed): the XorWow generator seeded from both halves of seed */
    @JvmStatic
    fun d(seed: Long): b4.c_2 = app.compose.text.ComposeHelpers.createRandom(seed)

    /** kotlin.collections build(builder): the set builder, now read as the finished set */
    @JvmStatic
    fun <E> h(builder: L3.g_2<E>): L3.g_2<E> = builder

    /** stringResource(id) */
    @JvmStatic
    fun B(composer: androidx.compose.runtime.Composer, id: Int): String = stringResource(id)

    /** stringResource(id, *formatArgs) */
    @JvmStatic
    fun A(id: Int, formatArgs: Array<out Any?>, composer: androidx.compose.runtime.Composer): String =
        stringResource(id, *(formatArgs as Array<out Any>))

    /** pluralStringResource(id, count, *formatArgs) */
    @JvmStatic
    fun t(id: Int, count: Int, formatArgs: Array<out Any?>, composer: androidx.compose.runtime.Composer): String =
        pluralStringResource(id, count, *(formatArgs as Array<out Any>))

    /** kotlin.text isNullOrBlank(text) */
    @JvmStatic
    fun o(text: CharSequence?): Boolean = text.isNullOrBlank()

    /** updateChangedFlags(flags) */
    @JvmStatic
    fun D(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)

    /** mutableStateOf(value, policy) */
    @JvmStatic
    fun <T> q(value: T, policy: androidx.compose.runtime.SnapshotMutationPolicy<T>): P.j0_2<T> = P.j0_2(value, policy)

    /** flow.collectAsState(): the state that follows the flow's value. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> i(flow: kotlinx.coroutines.flow.StateFlow<T>, composer: androidx.compose.runtime.Composer): P.c0_2<T> =
        flow.collectAsState() as P.c0_2<T>

    /** derivedStateOf(calculation): each read computes the value from the states it reads. */
    @JvmStatic
    fun <T> k(calculation: () -> T): P.b1_2<T> = object : P.b1_2<T> {
        override val value: T get() = calculation()
    }

    /** remember { mutableStateOf(value) } */
    @JvmStatic
    fun <T> v(value: T, composer: androidx.compose.runtime.Composer): P.c0_2<T> =
        androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(value) } as P.c0_2<T>
}
