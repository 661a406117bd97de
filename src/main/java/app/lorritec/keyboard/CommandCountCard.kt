/*
 * Renders a card body with a section title and a pluralized summary comparing the size of the
 * given command list with the registry total. The text updates whenever that state holds a new
 * list, because commands.value is read during composition.
 */
package app.lorritec.keyboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.lorritec.keyboard.customization.CommandRegistry
import app.lorritec.keyboard.theme.LorriTecDimensions as LorriTecDimens
import app.lorritec.keyboard.theme.LorriTecType

@Composable
fun ColumnScope.CommandCountCard(commands: MutableState<List<*>>) {
    Column(modifier = Modifier.padding(LorriTecDimens.cardPadding)) {
        Text(
            text = stringResource(2131823105),
            color = MaterialTheme.colorScheme.onSurface,
            style = LorriTecType.titleSection
        )
        Spacer(Modifier.height(4.dp))
        // The list size chooses the plural form and is also the first format argument. The
        // registry total is the second, so a list of 3 with a total of 10 yields the quantity-3
        // form filled with 3 and 10.
        Text(
            text = pluralStringResource(
                2131689549,
                commands.value.size,
                commands.value.size,
                CommandRegistry.totalCount
            ),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = LorriTecType.body
        )
    }
}
