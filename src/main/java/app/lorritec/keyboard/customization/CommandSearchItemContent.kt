/*
 * Renders one row of a command search list: it takes the command at a given index and wires its
 * click to the selection callback.
 */
package app.lorritec.keyboard.customization

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
private fun LazyItemScope.CommandSearchItemContent(
    items: List<CommandRegistry.Command>,
    index: Int,
    onCommandSelected: (CommandRegistry.Command) -> Unit
) {
    // The index must be within items, or this lookup throws.
    val command = items[index]
    CommandItem(
        command = command,
        onClick = { onCommandSelected(command) }
    )
}
