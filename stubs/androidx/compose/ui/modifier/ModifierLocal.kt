// Stand-in for Jetpack Compose ui's modifier locals (androidx.compose.ui.modifier: modifierLocalOf, ModifierLocal,
// ModifierLocalMap, modifierLocalMapOf, ModifierLocalModifierNode): values a modifier node provides to the nodes
// below it. The stand-in runs no modifier nodes, so a read gives the local's default.
package androidx.compose.ui.modifier

/** A value modifier nodes provide to the nodes below them. */
sealed class ModifierLocal<T>(internal val defaultFactory: () -> T)

class ProvidableModifierLocal<T>(defaultFactory: () -> T) : ModifierLocal<T>(defaultFactory)

fun <T> modifierLocalOf(defaultFactory: () -> T): ProvidableModifierLocal<T> = ProvidableModifierLocal(defaultFactory)

/** The locals a node provides and their values. */
class ModifierLocalMap internal constructor(private val values: Map<ModifierLocal<*>, Any?>) {
    operator fun contains(key: ModifierLocal<*>): Boolean = key in values

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: ModifierLocal<T>): T? = values[key] as T?
}

fun modifierLocalMapOf(): ModifierLocalMap = ModifierLocalMap(emptyMap())

fun <T> modifierLocalMapOf(entry: Pair<ModifierLocal<T>, T>): ModifierLocalMap = ModifierLocalMap(mapOf(entry))

/** Reads modifier locals at a node's place. */
interface ModifierLocalReadScope {
    /** The value the nearest node above provides, else the local's default (here always the default). */
    val <T> ModifierLocal<T>.current: T get() = defaultFactory()
}

/** A modifier node that provides and reads modifier locals. */
interface ModifierLocalModifierNode : ModifierLocalReadScope {
    val providedValues: ModifierLocalMap get() = modifierLocalMapOf()
}
