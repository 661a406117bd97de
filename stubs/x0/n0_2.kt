// Stand-in for Compose's InspectableValueKt (androidx.compose.ui.platform) under its compiled-form
// name x0.n0_2: a_4 is NoInspectorInfo, the inspector information of a modifier that has none.
package x0

object n0_2 {
    @JvmField val a_4: (Any?) -> Unit = {}
}
