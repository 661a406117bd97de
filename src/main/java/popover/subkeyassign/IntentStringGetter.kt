/*
 * Reads a string extra from an Intent receiver by the name passed as its one argument.
 */
package popover.subkeyassign

import android.content.Intent

internal class IntentStringGetter(

    private val receiver: Any,

) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {

        return (receiver as Intent).getStringExtra(p1 as String)

    }

}
