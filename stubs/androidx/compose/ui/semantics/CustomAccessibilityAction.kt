// Stand-in for Jetpack Compose's CustomAccessibilityAction (androidx.compose.ui.semantics): an action that a node
// offers assistive services under its label (the CustomActions list, C0.k_2.u, holds them).
package androidx.compose.ui.semantics

class CustomAccessibilityAction(val label: String, val action: () -> Boolean)
