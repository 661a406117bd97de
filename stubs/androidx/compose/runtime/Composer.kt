// Stand-in for Jetpack Compose runtime (androidx.compose.runtime.Composer, Composable, ScopeUpdateScope, Applier,
// RememberObserver): the composer that compiled-form code drives by hand and that real-name code reaches through
// currentComposer. The engine behind it is ComposerImpl (Composition.kt).
package androidx.compose.runtime

@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.TYPE, AnnotationTarget.TYPE_PARAMETER, AnnotationTarget.PROPERTY_GETTER)
annotation class Composable

@Retention(AnnotationRetention.BINARY)
annotation class Stable

@Retention(AnnotationRetention.BINARY)
annotation class Immutable

@Retention(AnnotationRetention.BINARY)
annotation class ReadOnlyComposable

@Retention(AnnotationRetention.BINARY)
annotation class NonRestartableComposable

/** What endRestartGroup hands back: the block that recomposes the group (here the whole tree recomposes). */
fun interface ScopeUpdateScope {
    fun updateScope(block: (Composer, Int) -> Unit)
}

/** The node tree the composer writes into; here the nodes are Android views. */
interface Applier<N> {
    val current: N
}

interface RememberObserver {
    fun onRemembered()
    fun onForgotten()
    fun onAbandoned()
}

interface Composer {
    val skipping: Boolean
    val inserting: Boolean
    val compoundKeyHash: Int
    val currentCompositionLocalMap: CompositionLocalMap
    val applier: Applier<*>

    fun skipToGroupEnd()
    fun startRestartGroup(key: Int): Composer
    fun endRestartGroup(): ScopeUpdateScope?
    fun startReplaceableGroup(key: Int)
    fun endReplaceableGroup()
    fun startReplaceGroup(key: Int)
    fun endReplaceGroup()
    fun startMovableGroup(key: Int, dataKey: Any?)
    fun endMovableGroup()
    fun startDefaults()
    fun endDefaults()
    fun rememberedValue(): Any?
    fun updateRememberedValue(value: Any?)
    fun changed(value: Any?): Boolean
    fun changed(value: Boolean): Boolean = changed(value as Any?)
    fun changed(value: Char): Boolean = changed(value as Any?)
    fun changed(value: Byte): Boolean = changed(value as Any?)
    fun changed(value: Short): Boolean = changed(value as Any?)
    fun changed(value: Int): Boolean = changed(value as Any?)
    fun changed(value: Float): Boolean = changed(value as Any?)
    fun changed(value: Long): Boolean = changed(value as Any?)
    fun changed(value: Double): Boolean = changed(value as Any?)
    fun changedInstance(value: Any?): Boolean
    fun <T> consume(key: CompositionLocal<T>): T
    fun startReusableNode()
    fun startNode()
    fun <T> createNode(factory: () -> T)
    fun useNode()
    fun endNode()
    /** Runs block on the node that the current node group holds (real Compose's Composer.apply). */
    fun <V, T> apply(value: V, block: T.(V) -> Unit)

    // The shortened names that compiled-form code calls on this type.
    fun f(key: Int) = startReplaceableGroup(key)
    fun C() = endReplaceableGroup()
    fun F(value: Any?): Boolean = changedInstance(value)
    fun v(key: Int, dataKey: Any?) = startMovableGroup(key, dataKey)
    fun B() = endMovableGroup()

    companion object {
        /** What rememberedValue() returns for a slot that holds nothing yet. */
        val Empty: Any = object {
            override fun toString() = "Empty"
        }
    }
}

/** The composer of the composition that runs now (real Compose's currentComposer). */
val currentComposer: Composer
    @Composable get() = ComposerImpl.current()

val currentCompositeKeyHash: Int
    @Composable get() = ComposerImpl.current().compoundKeyHash
