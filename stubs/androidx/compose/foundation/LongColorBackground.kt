// Stand-in for Jetpack Compose foundation's Modifier.background with the colour as the scheme's packed long
// (material.ThemeColors fields), as the compiled-form colour scheme's callers give it.
package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

fun Modifier.background(color: Long, shape: Shape): Modifier = background(Color(color.toULong()), shape)
