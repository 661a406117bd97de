package app.lorritec.keyboard

import app.emphasis.MiddleEditReceipt

/**
 * Outcome of a write attempt, judged from the reading taken after it.
 */
sealed interface LandingState {

    /** The write was applied. */
    data object Applied : LandingState

    /** Nothing was written. */
    data object NotWritten : LandingState

    /** Written, but [landed] is not what was asked for. */
    data class Stuck(val landed: MiddleEditReceipt) : LandingState

    /** Written, but the result could not be proven. */
    data object Unproven : LandingState
}
