package app.lorritec.keyboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The list of a [KeyboardPanel]: [title] and [subtitle] as its head, then a row per entry; a tap on an entry picks it
 * in [state] and shows the [options] under it, and a tap on an option hands it to [actions].
 */
class KeyboardPanelListContent(
    private val entries: ArrayList<*>,
    private val state: KeyboardPanelState,
    private val title: String,
    private val actions: KeyboardPanelActions,
    private val subtitle: String,
    private val options: List<String>,
    private val kind: Int,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            Column(Modifier.fillMaxWidth()) {
                Text(title)
                if (subtitle.isNotEmpty()) Text(subtitle)
            }
        }
        scope.items(entries) { entry ->
            Column(Modifier.fillMaxWidth()) {
                Text(entry.toString(), Modifier.fillMaxWidth().clickable { state.selected = entry }.padding(vertical = 8.dp))
                if (state.selected == entry) {
                    Row {
                        for (option in options) TextButton({ actions.onOption(entry, option) }) { Text(option) }
                    }
                }
            }
        }
    }
}
