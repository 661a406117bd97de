/*
 * Stacks a block of settings rows: first a call to e1_2.a with theme.B at full width, then the
 * caller's content in an inner column. That inner column applies the given padding and puts the
 * given gap between its children. The scope argument is not passed to either column.
 */
package app.lorritec.settings

import N.U0_2
import N.e1_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.animation.n_2

internal class SettingsRowComposable(
    private val theme: U0_2,
    private val padding: PaddingValues,
    private val spacing: Dp,
    private val content: @Composable ColumnScope.() -> Unit,
) {
    @Composable
    operator fun invoke(scope: n_2) {
        Column(verticalArrangement = Arrangement.Top) {
            e1_2.a(Modifier, 1, theme.B)
            // Padding is applied only to this inner column, so the call before it is not inset.
            Column(
                modifier = Modifier.padding(padding),
                verticalArrangement = Arrangement.spacedBy(spacing),
                content = content,
            )
        }
    }
}
