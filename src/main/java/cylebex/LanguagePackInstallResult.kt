package cylebex

import app.lorritec.keyboard.LayoutSettings

/** Outcome of installing a language pack: the installed [Installed.pack], or why it was [Refused]. */
sealed class LanguagePackInstallResult {
    data class Installed(val pack: LanguagePackManifest) : LanguagePackInstallResult()

    data class Refused(val failure: LayoutSettings) : LanguagePackInstallResult()
}
