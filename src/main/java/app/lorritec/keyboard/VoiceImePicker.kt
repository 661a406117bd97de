package app.lorritec.keyboard

import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodSubtype

/** The other voice input methods the voice key can switch to, as the picker dialog lists them. */
object VoiceImePicker {
    /** What the dialog does for its extra first row, the default voice input. */
    class PickerCallbacks(@JvmField val onDefaultChosen: () -> Unit)

    /** One input method, with its voice subtype when it has one. */
    class Candidate(@JvmField val info: InputMethodInfo, @JvmField val subtype: InputMethodSubtype?) {
        /** The id, and the subtype's hash code when there is a subtype: "id" or "id:hash". */
        fun persistKey(): String = if (subtype == null) info.id else info.id + ":" + subtype.hashCode()
    }

    /** The candidates' keys, one a line, so a later pick can tell which methods are new. */
    @JvmStatic
    fun encodeKnown(candidates: List<*>): String = candidates.joinToString("\n") { (it as Candidate).persistKey() }
}
