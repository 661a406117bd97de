/*
 * Two outcomes of an import, success or failure, each carrying a message.
 */
package app.settings.backup

sealed interface ImportResult2 {
    val message: String
    data class Imported(override val message: String) : ImportResult2
    data class Failed(override val message: String) : ImportResult2
}
