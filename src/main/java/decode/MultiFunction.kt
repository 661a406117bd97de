/*
 * Dispatches each call by kind. Kind 0 normalizes the String, 1 applies the TransformHost's
 * selected transform and trims, and 2 resolves a Context string resource. Any other kind sanitizes
 * through InputSession. Receiver and arg are cast unchecked.
 */
package decode

import android.content.Context
import app.lorritec.keyboard.InputSession
import app.lorritec.keyboard.TransformHost
import app.lexicon.WordNormalizer

// One function object for several bound references; `kind` selects the target.
class MultiFunction(
    private val receiver: Any,
    private val kind: Int,
) : (Any?) -> Any? {

    /**
     * Uses kind 3, so receiver must be an InputSession.
     */
    constructor(receiver: Any) : this(receiver, 3)

    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> WordNormalizer.normalize(arg as String)
        1 -> {
            val value = (receiver as TransformHost).transforms.value
            value.forKey(value.selectedKey()).transform(arg as String).trim().toString()
        }
        2 -> (receiver as Context).getString((arg as Number).toInt())
        else -> (receiver as InputSession).sanitizeUrlForStrip(arg as String)
    }
}
