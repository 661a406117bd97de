/*
 * Routes each invocation by variant: 0 calls onKeyPressed on a VoiceInputController, 1 calls reset
 * on a Resettable, and any other value calls dismiss on a Dismissable.
 */
package voice

import dialogs.Dismissable
import app.listeners.Resettable

class DispatchInvoker(private val variant: Int, private val receiver: Any) : Function0<Any> {
    override fun invoke(): Any =
        when (variant) {
            0 -> (receiver as VoiceInputController).onKeyPressed()
            1 -> (receiver as Resettable).reset()
            else -> (receiver as Dismissable).dismiss()
        }
}
