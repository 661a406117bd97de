package settings

import app.lorritec.keyboard.SettingsViewModel

/**
 * SelectionMenu's restart block while no import waits for its passphrase: composes the menu again with the caller's
 * [changed] flags (the compiled form's restart passes them with the forced bit set). [kind] is the compiled form's tag.
 */
class CaseInsensitiveMatcher(
    private val viewModel: SettingsViewModel,
    private val controller: BackupRestoreAction,
    private val changed: Int,
    @Suppress("unused") private val kind: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(composer: Any?, force: Any?) =
        SelectionMenu.showMenu(viewModel, controller, composer as P.i_2, changed or 1)
}
