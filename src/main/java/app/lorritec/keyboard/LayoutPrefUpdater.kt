package app.lorritec.keyboard

/**
 * The language dialog's pick (LanguageDialog's onSelect), as the compiled form's LayoutSetupLambda hands it to
 * LayoutItemMenu: called with the picked language code, or null for no language.
 */
fun interface LayoutPrefUpdater {
    fun onSelect(language: String?)
}
