// Stand-in for Jetpack Compose foundation (text.selection.SelectionContainer): its content shows as it is.
package androidx.compose.foundation.text.selection

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun SelectionContainer(modifier: Modifier = Modifier, content: @Composable () -> Unit) = content()
