/*
 * Reads a boolean Intent extra, taking the extra's name and a Boolean fallback as its two
 * arguments.
 */
package popover.subkeyassign

import android.content.Intent

internal class IntentBooleanGetter(

    private val receiver: Any,

) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {

        return (receiver as Intent).getBooleanExtra(p1 as String, p2 as Boolean)

    }

}
