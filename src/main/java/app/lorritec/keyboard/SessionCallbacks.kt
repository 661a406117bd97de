package app.lorritec.keyboard

import android.view.inputmethod.InputConnection

/** What a suggestion decision may call back into: the [session], the field's [connection], and which caller asks
 *  ([kind]: 1 is SuggestionUpdateTask). */
class SessionCallbacks(@JvmField val session: InputSession, @JvmField val connection: InputConnection?, @JvmField val kind: Int)
