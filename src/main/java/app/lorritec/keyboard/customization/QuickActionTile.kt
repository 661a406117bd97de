package app.lorritec.keyboard.customization

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** One tile of [QuickActionsRow]: the action's icon over its title; a tap on the tile runs it. */
@Composable
internal fun QuickActionTile(action: QuickAction, modifier: Modifier = Modifier) {
    Column(modifier.clickable(onClick = action.onClick).padding(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(action.icon, contentDescription = null)
        Text(action.title)
    }
}
