// Stand-in for Jetpack Compose's SemanticsProperties (androidx.compose.ui.semantics.SemanticsProperties) under its
// shortened compiled-form name C0.v_2: the property keys, named as SemanticsPropertyReceiver keeps them.
package C0

object v_2 {
    /** SemanticsProperties.StateDescription */
    @JvmField val b_4: Any = "stateDescription"

    /** SemanticsProperties.InvisibleToUser (a Unit value) */
    @JvmField val m: Any = "invisibleToUser"
}
