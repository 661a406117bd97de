/*
 * Invoking it calls onKeyPressed on the receiver, cast to VoiceInputController, and returns the
 * result.
 */
package voice

class CloseInvoker(private val receiver: Any) : Function0<Any> {
    override fun invoke(): Any = (receiver as VoiceInputController).onKeyPressed()
}
