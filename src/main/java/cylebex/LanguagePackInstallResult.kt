package cylebex

import app.lorritec.keyboard.LayoutSettings

/** Outcome of installing a language pack: the installed [Installed.pack], or why it was [Refused]. */
sealed class LanguagePackInstallResult : ImportResult {
    data class Installed(val pack: LanguagePackManifest) : LanguagePackInstallResult(), ImportResult.Success

    data class Refused(val failure: LayoutSettings) : LanguagePackInstallResult()
}
