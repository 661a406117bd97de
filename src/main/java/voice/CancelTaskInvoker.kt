/*
 * Each invocation calls cancel on the receiver, cast to VoiceInputController, and returns its
 * result.
 */
package voice

class CancelTaskInvoker(private val receiver: Any) : Function0<Any> {
    override fun invoke(): Any = (receiver as VoiceInputController).cancel()
}
