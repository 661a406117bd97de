package voice

/**
 * The restart that [DispatchingTask] kind 0 posts for the session [generation]: it starts the next capture (a Toggle,
 * as a key press would) only while that session is still the controller's, no stop was asked, the controller is not
 * released and no session runs.
 */
class RestartTask(private val generation: Int, private val controller: VoiceInputController) : Runnable {
    override fun run() {
        if (controller.sessionId != generation || controller.stopRequested || controller.released || controller.sessionActive) return
        controller.dispatchEvent(RecognitionEvent.Toggle)
    }
}
