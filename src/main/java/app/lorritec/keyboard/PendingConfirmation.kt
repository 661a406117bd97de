package app.lorritec.keyboard

/**
 * An action on the strip that runs only when tapped twice: the first tap shows [text] as the prompt
 * (for 3 seconds), the second runs [onConfirmed]; later taps do nothing.
 */
class PendingConfirmation(@JvmField val text: String, private val action: () -> Unit) {
    enum class State { IDLE, CONFIRMING, FINISHED }

    @JvmField var state = State.IDLE

    fun onConfirmed() = action()
}

/** What a tap on a pending confirmation does. */
sealed interface ConfirmResult

/** The first tap: [text] is shown as the prompt. */
class ConfirmPrompt(@JvmField val text: String) : ConfirmResult

/** The second tap: the action runs. */
object ConfirmAccepted : ConfirmResult

/** A tap after the action ran. */
object ConfirmIgnored : ConfirmResult
