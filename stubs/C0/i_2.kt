// Stand-in for Jetpack Compose's Role (androidx.compose.ui.semantics.Role) constructor under its shortened
// compiled-form name C0.i_2: the role of the library's number (0 Button, 1 Checkbox, ...).
@file:JvmName("RoleKt")

package C0

import androidx.compose.ui.semantics.Role

fun i_2(value: Int): Any = when (value) {
    1 -> Role.Checkbox
    2 -> Role.Switch
    3 -> Role.RadioButton
    4 -> Role.Tab
    5 -> Role.Image
    6 -> Role.DropdownList
    else -> Role.Button
}

/** Role.equals-impl(a, b): two role numbers name the same role */
object i_2 {
    @JvmStatic
    fun a(a: Int, b: Int): Boolean = a == b
}
