/*
 * Picks by variant: 0 calls cancel on a VoiceInputController, and any other value returns whether
 * the Activity has window focus.
 */
package voice

import android.app.Activity

class CancelOrFocusInvoker(private val variant: Int, private val receiver: Any) : Function0<Any> {
    override fun invoke(): Any =
        when (variant) {
            0 -> (receiver as VoiceInputController).cancel()
            else -> (receiver as Activity).hasWindowFocus()
        }
}
