// Stand-in for Jetpack Compose foundation (interaction.MutableInteractionSource, collectIsPressedAsState):
// no presses are reported here.
package androidx.compose.foundation.interaction

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/**
 * Interactions are dropped, and the collect*AsState functions always report false.
 */
interface Interaction

interface InteractionSource

interface MutableInteractionSource : InteractionSource {
    suspend fun emit(interaction: Interaction) {}
    fun tryEmit(interaction: Interaction): Boolean = true
}

fun MutableInteractionSource(): MutableInteractionSource = object : MutableInteractionSource {}

@Composable
fun InteractionSource.collectIsPressedAsState(): State<Boolean> = remember { mutableStateOf(false) }

@Composable
fun InteractionSource.collectIsFocusedAsState(): State<Boolean> = remember { mutableStateOf(false) }
