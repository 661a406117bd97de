/*
 * Applies one boolean chosen by kind: 0 sets a Config's haptic_key_release and returns Unit, 1
 * returns a LookBar copy with centreBest, others return formatText on a String.
 */
package settings

import app.lorritec.keyboard.Config
import app.lorritec.keyboard.theme.LookBar
import textformat.formatText

/** Shared setter lambda; [kind] selects what [value] is applied to. */
class SettingsToggleAction(val kind: Int, val value: Boolean) : (Any?) -> Any? {
    override fun invoke(target: Any?): Any? = when (kind) {
        0 -> {
            (target as Config).haptic_key_release = value
            Unit
        }
        1 -> (target as LookBar).copy(centreBest = value)
        else -> formatText(target as String, value)
    }
}
