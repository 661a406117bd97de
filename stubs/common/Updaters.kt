// Stand-in for Jetpack Compose's Updater.set (androidx.compose.runtime.Updater) under its renamed compiled-form name
// common.Updaters: runs the setter on the node being emitted with the value.
package common

object Updaters {
    @JvmStatic
    fun set(composer: androidx.compose.runtime.Composer, setter: Function2<*, *, *>, value: Any?) =
        A2.l_2.B<Any?, Any?>(composer, setter as Function2<Any?, Any?, Unit>, value)
}
