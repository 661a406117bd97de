// Stand-in for Jetpack Compose's Role (androidx.compose.ui.semantics.Role) under its renamed compiled-form name
// semantics.Role, as the compiled form boxes it: its number (0 is Button).
package semantics

class Role(@JvmField val value: Int)
