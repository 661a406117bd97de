/*
 * Turns an edited value into a new ThemeSpec for listener, with kind choosing the field. Kind 0
 * reads value as a Float and applies it through ThemeSpecEdits.withBarSlots. Any other kind reads
 * a String and sets the name.
 */
package app.lorritec.keyboard

import app.lorritec.keyboard.theme.ThemeSpec
import app.lorritec.keyboard.theme.ThemeSpecEdits

class ThemeSpecEditor : (Any?) -> Unit {
    private val kind: Int
    private val listener: (ThemeSpec) -> Unit
    private val spec: ThemeSpec

    constructor(listener: (ThemeSpec) -> Unit, spec: ThemeSpec, kind: Int) {
        this.kind = kind
        this.listener = listener
        this.spec = spec
    }

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // A value of the wrong type for the kind throws ClassCastException here or at the
                // String cast below.
                val size = value as Float
                listener(ThemeSpecEdits.withBarSlots(spec, size))
            }
            else -> {
                // Longer input is cut to its first 16 characters, so a 20-character entry keeps
                // 16.
                val text = (value as String).take(16)
                // An empty result sets the name to null rather than an empty string.
                val file = text.ifEmpty { null }
                listener(
                    spec.copy(
                        name = file
                    )
                )
            }
        }
    }
}
