package R2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The list page of the layout options sheet (KeyboardOptionsContent): a row per label with its option below it;
 * a tap hands the row's index to [onSelect].
 */
class LayoutOptionsList(
    private val labels: List<String>,
    private val options: Array<String>,
    private val onSelect: S2.D0_2,
    @Suppress("unused") private val kind: Int,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(labels.size) { index ->
            Column(Modifier.fillMaxWidth().clickable { onSelect(index.toFloat()) }.padding(horizontal = 16.dp, vertical = 8.dp)) {
                Text(labels[index])
                options.getOrNull(index)?.let { Text(it) }
            }
        }
    }
}
