/*
 * Builds the body lambda for a card. It is a column inset by the theme's card padding that stacks
 * the title text above the caller's content, with 16dp between each child.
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

/**
 * Card body: a padded column with [title] above [content], 16dp apart.
 */
private fun cardContent(
    title: String,
    content: @Composable ColumnScope.() -> Unit,
): @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(LorriTecDimens.CardPadding),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The title uses the scheme's onSurface colour and the section-title style. Being the
        // first child, it is the one the 16dp gap separates from the content below.
        Text(text = title, color = MaterialTheme.colorScheme.onSurface, style = LorriTecType.titleSection)
        // The content runs in this column's own ColumnScope, so its children share the padding and
        // the 16dp spacing with the title instead of getting a layout of their own.
        content()
    }
}
