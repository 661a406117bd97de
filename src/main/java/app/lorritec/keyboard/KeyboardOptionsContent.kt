/*
 * Draws an options sheet as one column: a header row with a title and a button, a divider, a tab
 * row, then one of three pages chosen by the integer in phaseState. That one value sets the tab
 * row's selected index, picks the page and is handed to OptionsTabs, so the tabs and the page stay
 * in step. The text pages' buttons run description and dropdownState, and the middle page lists
 * labels and options through selectionHandler.
 */
package app.lorritec.keyboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * Options sheet content: a header, a tab row and the page selected by [phaseState].
 */
class KeyboardOptionsContent(
    val showHint: Boolean,
    val onClick: () -> Unit,
    val phaseState: MutableIntState,
    val description: DescriptionAction,
    val labels: List<String>,
    val options: Array<String>,
    val selectionHandler: S2.D0_2,
    val dropdownState: DropdownAction,
) : Any() {
    /**
     * Reading phaseState.intValue in this body means any change to it recomposes the tab row and
     * the page together.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 8.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the title all the width the button leaves; showHint true picks
                // titleLarge, false picks headlineSmall.
                Text(
                    text = stringResource(2131822551),
                    modifier = Modifier.weight(1f),
                    fontWeight = J0.m_2.j,
                    style = if (showHint) MaterialTheme.typography.titleLarge else MaterialTheme.typography.headlineSmall,
                )
                TextButton(onClick = onClick, content = KeyboardComposables.headerButtonContent)
            }
            HorizontalDivider()
            // The tab row and the page switch read the same phaseState, e.g. value 1 highlights
            // the second tab and shows the list page.
            TabRow(
                selectedTabIndex = phaseState.intValue,
                tabs = { OptionsTabs(phaseState)() },
            )
            // Only 0, 1 and 2 have a page; any other value leaves the header, tabs and bottom
            // spacer with nothing between them.
            when (phaseState.intValue) {
                // weight(1f) gives the page the height left after the header, divider, tabs and
                // spacer. The scroll state is remembered inside this branch, so leaving the tab
                // drops it and the page starts at the top again. Page 2 has the same layout with
                // its own state.
                0 -> Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(16.dp),
                ) {
                    Text(
                        text = stringResource(2131822572),
                        modifier = Modifier.padding(bottom = 16.dp),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    Button(
                        onClick = description,
                        modifier = Modifier.fillMaxWidth(),
                        content = KeyboardComposables.firstPageButtonContent,
                    )
                }
                // Unlike the text pages, this one is lazy and unpadded and fills the width; its
                // rows come from labels, options and selectionHandler.
                1 -> LazyColumn(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    content = R2.LayoutOptionsList(labels, options, selectionHandler, 2),
                )
                2 -> Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(16.dp),
                ) {
                    Text(
                        text = stringResource(2131822556),
                        modifier = Modifier.padding(bottom = 16.dp),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    Button(
                        onClick = dropdownState,
                        modifier = Modifier.fillMaxWidth(),
                        content = KeyboardComposables.thirdPageButtonContent,
                    )
                }
            }
            // A fixed 8 dp gap stays at the bottom, because the weighted page above it takes only
            // the remaining height.
            Spacer(Modifier.height(8.dp))
        }
    }
}
