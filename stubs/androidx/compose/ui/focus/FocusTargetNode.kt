// Stand-in for Jetpack Compose ui's focus internals (FocusTargetNode, FocusStateImpl, FocusProperties, activeChild,
// findActiveFocusNode, focusRect, isEligibleForFocusSearch, searchBeyondBounds): a focus tree's nodes with their
// child targets and bounds; no layout stands behind them, so there is nothing beyond the bounds to search.
package androidx.compose.ui.focus

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect

enum class FocusStateImpl : FocusState {
    Active, ActiveParent, Captured, Inactive;

    override val isFocused: Boolean get() = this == Active || this == Captured
    override val hasFocus: Boolean get() = this != Inactive
    override val isCaptured: Boolean get() = this == Captured
}

class FocusProperties {
    var canFocus: Boolean = true
}

class FocusTargetNode : Modifier.Node() {
    var focusState: FocusStateImpl = FocusStateImpl.Inactive
    var bounds: Rect = Rect(0f, 0f, 0f, 0f)
    /** The focus targets directly below this one. */
    val children: MutableList<FocusTargetNode> = ArrayList()
    private val properties = FocusProperties()

    fun fetchFocusProperties(): FocusProperties = properties
}

/** The child that is focused or holds the focus. */
val FocusTargetNode.activeChild: FocusTargetNode?
    get() = children.firstOrNull { it.focusState != FocusStateImpl.Inactive }

/** The focused node at or below this one. */
fun FocusTargetNode.findActiveFocusNode(): FocusTargetNode? = when (focusState) {
    FocusStateImpl.Active, FocusStateImpl.Captured -> this
    FocusStateImpl.ActiveParent -> activeChild?.findActiveFocusNode()
    FocusStateImpl.Inactive -> null
}

fun FocusTargetNode.focusRect(): Rect = bounds

val FocusTargetNode.isEligibleForFocusSearch: Boolean
    get() = isAttached

interface BeyondBoundsScope {
    val hasMoreContent: Boolean
}

/** Searches items laid out beyond the visible bounds; with no such layout here there are none: null. */
fun <T> FocusTargetNode.searchBeyondBounds(direction: FocusDirection, block: BeyondBoundsScope.() -> T?): T? = null
