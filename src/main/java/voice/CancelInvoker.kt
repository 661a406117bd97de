/*
 * Calls cancel on the stored receiver, cast to VoiceInputController, and returns its result.
 */
package voice

class CancelInvoker(private val receiver: Any) : Function0<Any> {
    override fun invoke(): Any = (receiver as VoiceInputController).cancel()
}
