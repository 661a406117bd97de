package app.lorritec.keyboard

import app.detect.WhisperLedger

/** Told of each changed whisper ledger (a feature retired, a dismissal counted), to keep it. */
fun interface PersistDismissalState {
    fun invoke(ledger: WhisperLedger)
}
