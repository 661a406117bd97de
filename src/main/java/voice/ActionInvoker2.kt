/*
 * Adapts three zero-argument calls to Function0, picked by variant: 0 calls cancel on a
 * VoiceInputController, 1 calls onKeywordIndexReady on a KeywordIndexer, and any other value reads
 * activeInlineTarget from an InlineTargetHolder.
 */
package voice

import app.lorritec.keyboard.InlineTargetHolder
import app.lorritec.keyboard.KeywordIndexer

class ActionInvoker2(private val variant: Int, private val receiver: Any) : Function0<Any?> {
    override fun invoke(): Any? =
        when (variant) {
            0 -> (receiver as VoiceInputController).cancel()
            1 -> (receiver as KeywordIndexer).onKeywordIndexReady()
            else -> (receiver as InlineTargetHolder).activeInlineTarget()
        }
}
