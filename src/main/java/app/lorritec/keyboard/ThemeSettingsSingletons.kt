package app.lorritec.keyboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource

/** The fixed composable parts of the theme screen: top bar icons and the delete dialog's texts. */
object ThemeSettingsSingletons {
    /** The look editor's icon, leading the top bar's actions. */
    @JvmField
    val leadingActionIcon: (P.i_2, Int) -> Unit = { _, _ -> Icon(Icons.Default.Edit, stringResource(R.string.look_editor_title)) }

    /** The add button's icon: a new custom theme. */
    @JvmField
    val addIcon: (P.i_2, Int) -> Unit = { _, _ -> Icon(Icons.Default.Add, stringResource(R.string.theme_editor_new_description)) }

    @JvmField
    val confirmLabel: (Any?, P.i_2, Int) -> Unit = { _, _, _ -> Text(stringResource(R.string.delete)) }

    @JvmField
    val dismissLabel: (Any?, P.i_2, Int) -> Unit = { _, _, _ -> Text(stringResource(R.string.cancel)) }

    @JvmField
    val deleteTitle: (P.i_2, Int) -> Unit = { _, _ -> Text(stringResource(R.string.delete)) }

    @JvmField
    val deleteText: (P.i_2, Int) -> Unit = { _, _ -> Text(stringResource(R.string.theme_editor_edit_title)) }
}
