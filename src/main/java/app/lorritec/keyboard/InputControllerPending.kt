package app.lorritec.keyboard

// InputController's pending input as ActionThunk kind 11 runs it. Written beside the class while another part
// holds InputController.kt; these two members belong in it.

/** The word waiting on the strip, if any. */
val InputController.pendingInput: String? get() = pendingSuggestion

/** Runs the strip update that waited for [input]: the strip is filled again for the text around the cursor. */
fun InputController.processPending(input: String?): Any {
    if (input != null && pendingSuggestion == input) pendingSuggestion = null
    refreshStrip(false)
    return Unit
}
