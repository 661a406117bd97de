// Stand-in for Jetpack Compose ui-graphics' Color.toArgb on a colour held as its packed long (material.ThemeColors
// fields), as the compiled-form colour scheme's callers hold it.
package androidx.compose.ui.graphics

fun Long.toArgb(): Int = Color(toULong()).toArgb()
