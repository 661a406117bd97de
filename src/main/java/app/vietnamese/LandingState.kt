package app.vietnamese

import app.emphasis.MiddleEditReceipt

/** Outcome of an edit: unchanged, partially landed, or unknown. */
sealed interface LandingState {
    data object Unchanged : LandingState
    data class Partial(val landed: MiddleEditReceipt) : LandingState {
        /**
         * Prints the landed text's length and start offset, never the text itself.
         */
        override fun toString() = "Partial(startOffset=${landed.startOffset}, landed=<${landed.text.length} chars>)"
    }
    data object Unknown : LandingState
}
