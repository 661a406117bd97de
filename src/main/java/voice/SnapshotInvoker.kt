/*
 * Each invocation calls onKeyPressed on the receiver, cast to VoiceInputController, and returns
 * its result.
 */
package voice

class SnapshotInvoker(private val receiver: Any) : Function0<Any> {
    override fun invoke(): Any = (receiver as VoiceInputController).onKeyPressed()
}
