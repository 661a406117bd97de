package cylebex

import java.io.File

/**
 * The imported language packs as stored: each pack a folder of [packsDir] that holds [requiredFiles], its files
 * checked, moved and deleted through [fileOps] (ResourceLambda kind 0 makes it for a [LanguagePackManager]).
 */
class LanguagePackStore(val packsDir: File, val fileOps: FileOps, val requiredFiles: List<String>) {
    companion object
}
