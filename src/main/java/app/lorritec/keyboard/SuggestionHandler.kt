package app.lorritec.keyboard

import android.content.Context

/**
 * What the undo of a dictionary add (SettingsDeferredAction kind 1) works on: the engine's
 * [coordinator] (its user words), the strip that shows the notice, and the language the words are
 * filed under now.
 */
class SuggestionHandler(
    @JvmField val context: Context,
    @JvmField val coordinator: PredictionCoordinator,
    @JvmField var candidateView: CandidateView?,
) {
    /** The language of the user's words now: the dictionary manager's current one. */
    fun language(): String = coordinator.dictionaryManager?.currentLanguage ?: ""
}
