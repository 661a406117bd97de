package app.lorritec.keyboard

/**
 * The language dialog's display names (LanguageDialog's languageName), as the compiled form's LayoutSetupLambda hands
 * them to LayoutItemMenu: the name shown for a language code.
 */
fun interface ParamsHolder {
    fun languageName(code: String): String
}
