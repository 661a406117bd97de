// Stand-in for an R8-outlined helper (J.p0_2) of the compiled form: a layout node's modifier materializer run with
// the node's SkippableUpdater, then the group of the node's content opened; and a toString tail (c).
package J

import androidx.compose.runtime.Composer

object p0_2 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun f(changed: Int, materializer: Function3<*, *, *, *>, updater: P.H0_2<Any?>, composer: Composer, key: Int) {
        (materializer as Function3<Any?, Any?, Any?, Any?>).invoke(updater, composer, changed)
        composer.startReplaceableGroup(key)
    }

    /** A data class's toString tail: the last field's value and the closing text. */
    @JvmStatic
    fun c(sb: StringBuilder, value: Boolean, end: String): String = sb.append(value).append(end).toString()
}
