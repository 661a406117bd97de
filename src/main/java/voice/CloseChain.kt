package voice

/** Two end handlers of a buffering microphone source: the one set before, then the new one. */
class CloseChain(val source: CaptureBuffer, val action: () -> Unit, val previous: () -> Unit) : () -> Unit {
    override fun invoke() {
        previous()
        action()
    }
}
