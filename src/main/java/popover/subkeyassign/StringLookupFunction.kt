package popover.subkeyassign

import android.content.Context
import app.lexicon.LayoutValidator

// Mode 0 looks up a string resource on a Context receiver; any other mode passes the string to a LayoutValidator receiver.
internal class StringLookupFunction(

    private val receiver: Any,

    private val mode: Int,

) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {

        return when (mode) {

            // A non-Number argument or a wrong receiver type throws ClassCastException rather than
            // returning null.
            0 -> (receiver as Context).getString((p1 as Number).toInt())

            else -> (receiver as LayoutValidator).validate(p1 as String)

        }

    }

}
