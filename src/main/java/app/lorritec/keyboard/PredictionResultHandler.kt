/*
 * Builds the callback that receives a swipe decode result and decides whether to apply it to the
 * editor. The returned lambda checks, in order, that the hooks are active and the request is still
 * current, that the editor or session matches what was captured, that the captured edit generation
 * is unchanged, that the mode is accepted and that a commit is allowed. Only when all of these
 * pass does it record the decode on the session, pass the words and scores to applyPredictions and
 * report the applied result. Otherwise it discards the request and reports null.
 */
package app.lorritec.keyboard

import android.content.res.Resources
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import decode.SwipeDecoder
import swipe.SwipeSettings.Engine as DecoderKind

fun PredictionResultHandler(
    hooks: PredictionController.SwipeCallbacks,
    inputHandler: PredictionController,
    requestTime: Long,
    fromSelection: Boolean,
    session: InputSession.SessionToken?,
    inputConnection: InputConnection,
    editorInfo: EditorInfo,
    cursorPosition: Long?,
    modeState: PredictionController.SwipePrivacySnapshot,
    candidateSource: RequestState,
    resultFlags: PredictionController.CapturedSwipeTrace,
    isPrimary: Boolean,
    resources: Resources,
    autoCorrect: Boolean,
    spaceAfter: Boolean
): (SwipeDecoder.DecodeResult) -> Unit {
    return { decoded ->
        val result = decoded.result
        // An inactive hook or a request time that is no longer current rejects the result before
        // any editor check runs.
        if (hooks.isActive.invoke() && inputHandler.isCurrentRequest(requestTime)) {
            val editorMatches: Int
            // For a decode started from a selection, the live session must match the captured
            // token. Otherwise the connection and EditorInfo must be the same and the session must
            // not be input-locked. A null session fails the first case but passes the last.
            if (fromSelection) {
                val activeSession = inputHandler.session
                editorMatches = if (activeSession == null) 0 else if (!activeSession.matchesSnapshot(session!!)) 0 else 1
            } else if (!inputHandler.isSameEditor(inputConnection, editorInfo)) {
                editorMatches = 0
            } else {
                val activeSession = inputHandler.session
                editorMatches = if (activeSession != null && activeSession.isInputLocked()) 0 else 1
            }
            // A null captured generation skips this check. Otherwise any edit since capture
            // rejects the result, for example when 7 was captured and the session is now at 8.
            val generationMatches: Int = if (cursorPosition != null) {
                val activeSession = inputHandler.session
                if (activeSession?.editGeneration != cursorPosition) 0 else 1
            } else {
                1
            }
            // acceptsMode runs even when an earlier check has already failed, because it is
            // evaluated before the combined condition.
            val modeAccepted = inputHandler.acceptsMode(modeState, editorInfo, fromSelection)
            if (editorMatches != 0 && generationMatches != 0 && modeAccepted &&
                PredictionController.canCommit(candidateSource, inputConnection, fromSelection)
            ) {
                // beforeApply runs before any session field changes.
                hooks.beforeApply.invoke()
                val activeSession = inputHandler.session
                if (activeSession != null) {
                    activeSession.hasDecodedResult = true
                    activeSession.decodedResultInfo = resultFlags
                }
                if (activeSession != null) {
                    activeSession.decodeError = null
                    // decodeSecondary is the inverse of isPrimary, and decodeCommitted is reset to
                    // false for each applied decode.
                    activeSession.decodeSecondary = !isPrimary
                    activeSession.decodeOverride = null
                    activeSession.decodeGeneration = cursorPosition
                    activeSession.decodeFromSwipe = true
                    activeSession.decodeCommitted = false
                    activeSession.decodeText = decoded.text
                    activeSession.decodeScore = decoded.score
                    activeSession.decodeCandidates = decoded.candidates
                    activeSession.decodeModel = decoded.modelName
                    activeSession.decodeLocale = decoded.locale
                }
                val words = result.words
                val scores = result.scores
                // The suggestion origin is fixed to the CTC kind here and is not read from the
                // decode result.
                val decoderKind = DecoderKind.CTC
                inputHandler.applyPredictions(
                    words, scores, inputConnection, editorInfo, resources,
                    autoCorrect, spaceAfter, SuggestionOrigin.fromMode(decoderKind), result.languages, hooks.listener
                )
                // onFinished receives the lastApplied value that applyPredictions left in the
                // controller state.
                hooks.onFinished.invoke(inputHandler.state.lastApplied)
            } else {
                // Each rejection path discards the request time and reports null, so onFinished
                // runs exactly once per result.
                inputHandler.discardRequest(requestTime)
                hooks.onFinished.invoke(null)
            }
        } else {
            inputHandler.discardRequest(requestTime)
            hooks.onFinished.invoke(null)
        }
    }
}
