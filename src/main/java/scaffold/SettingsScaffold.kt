/*
 * Stacks a top bar row over the screen's content inside a full-size column that carries rootTag,
 * by which UI tests can look the screen up.
 */
package scaffold

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/** The settings screens' frame: a top bar (back button, title, actions) above the content, which takes its padding. */
@Composable
fun SettingsScaffold(
    modifier: Modifier = Modifier,
    title: String,
    onBack: (() -> Unit)? = null,
    actions: (@Composable RowScope.() -> Unit)? = null,
    rootTag: String,
    content: @Composable (PaddingValues) -> Unit,
) {
    Column(modifier.fillMaxSize().testTag(rootTag)) {
        Row {
            // The back button appears only when onBack is given; with null, the title starts the
            // row.
            if (onBack != null) IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
            Text(title)
            // Actions run in the Row's scope, so their items follow the title in the same bar.
            actions?.invoke(this)
        }
        // The bar takes its own place in the column, so the content is handed zero padding.
        content(PaddingValues(0.dp))
    }
}
