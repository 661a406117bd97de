// Stand-in for Jetpack Compose's SemanticsProperties and SemanticsPropertiesKt (androidx.compose.ui.semantics)
// under the renamed package `semantics`: the keys a block sets, named as SemanticsPropertyReceiver keeps them.
package semantics

object SemanticsProperties {
    /** SemanticsProperties.StateDescription */
    @JvmField
    val header = SemanticsKey("stateDescription")
}

/** selected = value */
fun applyFlag(builder: ContentBuilder, value: Boolean) = builder.d("selected", value)
