/*
 * Renders a titled card body: a padded column with the title in the section title style first,
 * then the caller's content, and 16 dp between children. The invoke operator takes a ColumnScope
 * it never uses, because the content lambda runs in the inner Column's own scope.
 */
package app.lorritec.keyboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.theme.LorriTecDimensions as LorriTecDimens
import app.lorritec.keyboard.theme.LorriTecType

class CardTitleContent(
    private val title : String,
    private val content : @Composable ColumnScope.() -> Unit
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Column(
            modifier = Modifier.padding(LorriTecDimens.cardPadding),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(title, color = MaterialTheme.colorScheme.onSurface, style = LorriTecType.titleSection)
            content()
        }
    }
}
