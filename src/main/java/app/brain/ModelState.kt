/*
 * Either an installed model or a rejection carrying an ImportError, and each case hashes only its
 * one value.
 */
package app.brain

sealed class ModelState {

    data class Installed(
        val model: InstalledAiModel,
    ) : ModelState() {
        override fun hashCode(): Int = model.hashCode()
    }

    data class Rejected(
        val reason: ImportError,
    ) : ModelState() {
        override fun hashCode(): Int = reason.hashCode()
    }
}
