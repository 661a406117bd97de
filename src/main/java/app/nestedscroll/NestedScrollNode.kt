/*
 * A modifier node in a nested scroll chain. It provides itself under ParentNodeKey and reads that
 * key to find its nearest ancestor node. Each scroll and fling callback splits the delta between
 * the given parent connection and that ancestor, then sums what both consume. Attaching the node
 * binds the dispatcher to it.
 */
package app.nestedscroll

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.modifier.ModifierLocalMap
import androidx.compose.ui.modifier.ModifierLocalModifierNode
import androidx.compose.ui.modifier.modifierLocalMapOf
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope

class NestedScrollNode(
    var parent: FlingConnection,
    dispatcher: NestedScrollDispatcher?,
) : Modifier.Node(), ModifierLocalModifierNode, FlingConnection {
    // a fresh dispatcher is used when none is given
    var dispatcher: NestedScrollDispatcher = dispatcher ?: NestedScrollDispatcher()

    // provides this node to the nodes below it
    private val parentHolder: ModifierLocalMap =
        modifierLocalMapOf(NestedScrollLocals.ParentNodeKey to this)

    override val providedValues: ModifierLocalMap
        get() = parentHolder

    /**
     * The parent connection goes first, and the ancestor sees only the remainder. For example,
     * with available (0,100) and a parent result of (0,30), the ancestor gets available (0,70); if
     * it returns (0,20), the result is (0,50).
     */
    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        val parentLeft = parent.onPostFling(consumed, available)
        val selfAvailable = available - parentLeft
        val selfConsumed = consumed + parentLeft

        val selfConsumedFromChild =
            getParentNestedScrollNode()?.onPostFling(
                consumed = selfConsumed,
                available = selfAvailable
            ) ?: Velocity.Zero

        // total consumed
        return parentLeft + selfConsumedFromChild
    }

    /**
     * This runs in the reverse order of onPostFling. The ancestor pre-consumes first, and the
     * parent connection gets only the velocity that remains.
     */
    override suspend fun onPreFling(available: Velocity): Velocity {
        // the parent node gets the chance to pre-consume first
        val chainLeftFromChild =
            getParentNestedScrollNode()?.onPreFling(available) ?: Velocity.Zero

        // call `onPreFling` of your parent
        val consumedByParent = parent.onPreFling(available - chainLeftFromChild)

        // total consumed by chain
        return chainLeftFromChild + consumedByParent
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        // call `onPostScroll` of your parent
        val parentLeft = parent.onPostScroll(consumed, available, source)

        // offer `onPostScroll` to the parent node
        val selfLeft =
            getParentNestedScrollNode()?.onPostScroll(
                consumed = consumed + parentLeft, // total self consumed
                available = available - parentLeft, // passing only what's left after parent
                source = source
            ) ?: Offset.Zero

        // return total that was consumed
        return parentLeft + selfLeft
    }

    /**
     * This follows the same order as onPreFling. If the ancestor takes (0,10) of (0,40), the
     * parent connection is offered (0,30).
     */
    override fun onPreScroll(source: NestedScrollSource, available: Offset): Offset {
        // offer `onPreScroll` to the parent node
        val selfLeft =
            getParentNestedScrollNode()?.onPreScroll(
                source = source,
                available = available
            ) ?: Offset.Zero

        // call `onPreScroll` of your parent
        val parentLeft = parent.onPreScroll(source = source, available = available - selfLeft)

        return selfLeft + parentLeft
    }

    /**
     * Binds the dispatcher to this node so that its dispatch calls reach this node's ancestor. The
     * provider yields null once the node is detached, while scope keeps the captured value.
     */
    override fun onAttach() {
        dispatcher.node = this
        dispatcher.scopeProvider = { if (isAttached) coroutineScope else null }
        dispatcher.scope = coroutineScope
    }

    override fun onDetach() {
        // The identity check leaves alone a dispatcher that has since moved to another node.
        if (dispatcher.node === this) {
            dispatcher.node = null
        }
    }

    /**
     * Recurses upward, so the scope comes from the outermost ancestor's dispatcher. This node's
     * own dispatcher scope is used only when it has no ancestor.
     */
    fun getNestedCoroutineScope(): CoroutineScope {
        val parentNode = if (isAttached) NestedScrollLocals.ParentNodeKey.current else null
        val scope = dispatcher.scope
        return parentNode?.getNestedCoroutineScope()
            ?: scope
            ?: error(
                "in order to access nested coroutine scope you need to attach dispatcher to the `Modifier.nestedScroll` first."
            )
    }

    /**
     * While detached, it returns null without reading the local, so the callbacks above fall back
     * to zero.
     */
    fun getParentNestedScrollNode(): FlingConnection? {
        return if (isAttached) NestedScrollLocals.ParentNodeKey.current else null
    }
}
