// Stand-in for the Compose-internal node under the renamed compiled-form name effects.TrackedNode that an effect
// registers a child node with while it stays composed (SwitchLambda1 kind 3): children is the list of registered
// nodes. Members only as the callers use them.
package effects

open class TrackedNode {
    @JvmField
    val children: MutableList<TrackedNode> = ArrayList()
}
