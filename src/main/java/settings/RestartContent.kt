package settings

import app.lorritec.keyboard.SettingsViewModel

/**
 * SelectionMenu's restart block after it drew the passphrase dialog: composes the menu again with the caller's
 * [changed] flags and the forced bit. [kind] is the compiled form's tag.
 */
class RestartContent(
    private val changed: Int,
    @Suppress("unused") private val kind: Int,
    private val viewModel: SettingsViewModel,
    private val controller: BackupRestoreAction,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(composer: Any?, force: Any?) =
        SelectionMenu.showMenu(viewModel, controller, composer as P.i_2, changed or 1)
}
