package voice

/** What runs once a step is over (after its callback). */
fun interface CompletionAction {
    fun invoke()
}
