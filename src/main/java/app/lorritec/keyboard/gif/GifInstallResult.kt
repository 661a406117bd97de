/*
 * Models the three possible outcomes of a GIF pack install as a sealed hierarchy, so a when over a
 * result can be exhaustive.
 */
package app.lorritec.keyboard.gif

import app.lorritec.keyboard.LayoutSettings

/**
 * Outcome of installing a GIF pack.
 */
sealed class GifInstallResult {
    data class InstallSuccess(
        val packId: String, val name: String, val gifCount: Int
    ) : GifInstallResult()

    data class AlreadyInstalled(
        val packId: String, val name: String
    ) : GifInstallResult()

    data class InstallError(
        val failure: LayoutSettings
    ) : GifInstallResult()
}
