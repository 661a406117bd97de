@file:JvmName("OptionsSheetKt")

package app.lorritec.keyboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.res.stringResource

/** The first page's button action of the layout options sheet ([KeyboardOptionsContent]): SheetContentLambda hands it a SwitchAction. */
typealias DescriptionAction = SwitchAction

/** The third page's button action of the layout options sheet ([KeyboardOptionsContent]): SheetContentLambda hands it a MultiTaskRunnable. */
typealias DropdownAction = MultiTaskRunnable

/** The sheet's tabs: Export, Layouts, Import; a tap shows that page ([phase] is the page index). */
class OptionsTabs(private val phase: MutableIntState) {
    @Composable
    operator fun invoke() {
        val labels = listOf(R.string.layout_sheet_tab_export, R.string.layout_sheet_tab_layouts, R.string.layout_sheet_tab_import)
        labels.forEachIndexed { index, label ->
            Tab(selected = phase.intValue == index, onClick = { phase.intValue = index }, text = { Text(stringResource(label)) })
        }
    }
}

/** The sheet header's close button text (KeyboardComposables.headerButtonContent). */
val headerButtonText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.common_close)) }

/** The export page's button text (KeyboardComposables.firstPageButtonContent). */
val exportButtonText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.layout_sheet_tab_export)) }

/** The import page's button text (KeyboardComposables.thirdPageButtonContent). */
val importButtonText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.layout_sheet_tab_import)) }
