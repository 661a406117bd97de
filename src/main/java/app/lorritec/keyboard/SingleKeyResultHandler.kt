package app.lorritec.keyboard

/**
 * The type DecodeTask names PredictionResultHandler (the function of that name in
 * PredictionResultHandler.kt builds a swipe result's callback): it takes the result of a
 * single-key Vietlish decode on the main thread: the predictions, the revision of the previous
 * word with its gain (or null and 0), the previous-word branches to carry into the next word, and
 * the top word the revision goes with.
 */
fun interface PredictionResultHandler {
    fun onSingleKeyResult(
        prediction: PredictionResult,
        revisedPrevSurface: String?,
        revisionGain: Float,
        nextBranches: List<PrevBranch>,
        revisionTargetCurrent: String?,
    )
}
