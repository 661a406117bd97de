/*
 * Holds the fixed composable lambdas that the settings screens pass as button contents, titles and
 * texts. Each lambda ignores its parameters and draws one thing: a Text from a string resource, a
 * literal example for the shortcut editor's placeholders, or a delete icon. Button contents take
 * three parameters and titles and texts take two, matching the slots they fill. As @JvmField vals
 * of an object, each lambda is created once and shared by every dialog that uses it.
 */
package settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.R

/** The fixed composable parts of the settings screens: the language pack buttons and dialogs, and the shortcut editor's texts. */
object SettingsSingletons {
    /** The language pack row's buttons: import a pack, and get packs. */
    @JvmField
    val packPrimaryButtonContent: (Any?, P.i_2, Int) -> Unit = { _, _, _ -> Text(stringResource(R.string.dictionary_import_confirm)) }

    @JvmField
    val packSecondaryButtonContent: (Any?, P.i_2, Int) -> Unit = { _, _, _ -> Text(stringResource(R.string.multilang_packs_link)) }

    /** The import progress dialog. */
    @JvmField
    val progressTitle: (P.i_2, Int) -> Unit = { _, _ -> Text(stringResource(R.string.multilang_pack_label)) }

    @JvmField
    val progressConfirmContent: (Any?, P.i_2, Int) -> Unit = { _, _, _ -> Text(stringResource(R.string.ok)) }

    /** The installed packs dialog. */
    @JvmField
    val packManagerTitle: (P.i_2, Int) -> Unit = { _, _ -> Text(stringResource(R.string.multilang_packs_header)) }

    /**
     * The pack manager, the details dialog and the shortcuts dialog each close with their own
     * lambda, and all of them show common_close.
     */
    @JvmField
    val packManagerConfirmContent: (Any?, P.i_2, Int) -> Unit = { _, _, _ -> Text(stringResource(R.string.common_close)) }

    /** The remove pack dialog. */
    @JvmField
    val removeConfirmContent: (Any?, P.i_2, Int) -> Unit = { _, _, _ -> Text(stringResource(R.string.delete)) }

    @JvmField
    val removeDismissContent: (Any?, P.i_2, Int) -> Unit = { _, _, _ -> Text(stringResource(R.string.cancel)) }

    /**
     * This is the remove dialog's body. Its delete confirm is also used as the label of the remove
     * button on a pack's details body in PackDetailsContent.
     */
    @JvmField
    val removeText: (P.i_2, Int) -> Unit = { _, _ -> Text(stringResource(R.string.multilang_pack_remove_text)) }

    @JvmField
    val detailsConfirmContent: (Any?, P.i_2, Int) -> Unit = { _, _, _ -> Text(stringResource(R.string.common_close)) }

    /** The Vietlish shortcuts dialog. */
    @JvmField
    val shortcutsTitle: (P.i_2, Int) -> Unit = { _, _ -> Text(stringResource(R.string.vietlish_shortcuts_title)) }

    @JvmField
    val shortcutsCloseContent: (Any?, P.i_2, Int) -> Unit = { _, _, _ -> Text(stringResource(R.string.common_close)) }

    @JvmField
    val shortcutKeyLabel: (P.i_2, Int) -> Unit = { _, _ -> Text(stringResource(R.string.vietlish_shortcut_key)) }

    /**
     * This is a literal example rather than a resource, so it is not translated. It pairs with the
     * value placeholder below.
     */
    @JvmField
    val shortcutKeyPlaceholder: (P.i_2, Int) -> Unit = { _, _ -> Text("brb") }

    @JvmField
    val shortcutValueLabel: (P.i_2, Int) -> Unit = { _, _ -> Text(stringResource(R.string.vietlish_shortcut_value)) }

    @JvmField
    val shortcutValuePlaceholder: (P.i_2, Int) -> Unit = { _, _ -> Text("be right back") }

    @JvmField
    val addShortcutContent: (Any?, P.i_2, Int) -> Unit = { _, _, _ -> Text(stringResource(R.string.common_add)) }

    @JvmField
    val deleteShortcutIcon: (P.i_2, Int) -> Unit = { _, _ -> Icon(Icons.Default.Delete, stringResource(R.string.delete)) }
}
