// Stand-in for Jetpack Compose runtime (CompositionLocal, staticCompositionLocalOf, compositionLocalOf,
// CompositionLocalProvider, CompositionLocalMap): values handed down the tree during a pass.
package androidx.compose.runtime

@Stable
abstract class CompositionLocal<T> internal constructor(private val defaultFactory: () -> T) : runtime.CompositionLocalKey<T>() {
    internal fun defaultValue(): T = defaultFactory()

    val current: T
        @Composable get() = ComposerImpl.current().consume(this)
}

@Stable
open class ProvidableCompositionLocal<T> internal constructor(defaultFactory: () -> T) : CompositionLocal<T>(defaultFactory) {
    infix fun provides(value: T): ProvidedValue<T> = ProvidedValue(this, value)
    /** provides, under its compiled-form name */
    fun b(value: T): ProvidedValue<T> = provides(value)
    infix fun providesDefault(value: T): ProvidedValue<T> = ProvidedValue(this, value)
}

class ProvidedValue<T> internal constructor(val compositionLocal: CompositionLocal<T>, val value: T)

fun <T> staticCompositionLocalOf(defaultFactory: () -> T): ProvidableCompositionLocal<T> =
    ProvidableCompositionLocal(defaultFactory)

fun <T> compositionLocalOf(
    policy: SnapshotMutationPolicy<T> = structuralEqualityPolicy(),
    defaultFactory: () -> T,
): ProvidableCompositionLocal<T> = ProvidableCompositionLocal(defaultFactory)

/** The locals in force at a point of the tree. */
class CompositionLocalMap(internal val values: Map<CompositionLocal<*>, Any?>) {
    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: CompositionLocal<T>): T = if (values.containsKey(key)) values[key] as T else key.defaultValue()

    /** get under its compiled-form name, for a local under its renamed name runtime.CompositionLocalKey. */
    @Suppress("UNCHECKED_CAST")
    fun d(key: runtime.CompositionLocalKey<*>): Any? = get(key as CompositionLocal<Any?>)
}

@Composable
fun CompositionLocalProvider(vararg values: ProvidedValue<*>, content: @Composable () -> Unit) {
    val c = ComposerImpl.current()
    c.startProviders(values)
    try {
        content()
    } finally {
        c.endProviders()
    }
}

@Composable
fun CompositionLocalProvider(value: ProvidedValue<*>, content: @Composable () -> Unit) =
    CompositionLocalProvider(*arrayOf(value), content = content)
