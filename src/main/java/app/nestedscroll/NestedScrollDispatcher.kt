package app.nestedscroll

import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope

/**
 * Passes fling events to the parent [NestedScrollNode] of the node it is attached to and gives
 * access to the nested coroutine scope via [coroutineScope].
 */
open class NestedScrollDispatcher {
    var node: NestedScrollNode? = null

    /**
     * Reads the cached scope until a node attaches and swaps in its own provider.
     */
    var scopeProvider: () -> CoroutineScope? = { scope }

    var scope: CoroutineScope? = null

    /**
     * Calls `onPostFling` of the parent node, or returns [Velocity.Zero] when there is none.
     */
    suspend fun dispatchPostFling(consumed: Velocity, available: Velocity): Velocity {
        // With no parent node nothing is consumed, so the result is Velocity.Zero.
        val node = getParentNode() ?: return Velocity.Zero
        return node.onPostFling(consumed, available)
    }

    /**
     * Calls `onPreFling` of the parent node, or returns [Velocity.Zero] when there is none.
     */
    suspend fun dispatchPreFling(available: Velocity): Velocity {
        val node = getParentNode() ?: return Velocity.Zero
        return node.onPreFling(available)
    }

    val coroutineScope: CoroutineScope
        get() {
            // Throws whenever the provider yields null, e.g. before any node has attached.
            return scopeProvider() ?: error(
                "in order to access nested coroutine scope you need to attach dispatcher to the `Modifier.nestedScroll` first."
            )
        }

    /**
     * Returns the [NestedScrollNode] provided under [NestedScrollLocals.ParentNodeKey] to the
     * attached node.
     *
     * @return the parent node (or `null` if no node is attached or no value was provided)
     */
    fun getParentNode(): NestedScrollNode? {
        // The local is read from the attached node's position; null while no node is set.
        return node?.run { NestedScrollLocals.ParentNodeKey.current }
    }
}
