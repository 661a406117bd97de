package decoder

import app.lorritec.keyboard.KeyValue
import app.lorritec.keyboard.KeyboardData

/** Which swipe decoder a layout is prepared for: the legacy geometric one, or the CTC network (KeyboardTask kind 1). */
enum class DecodeKind {
    LEGACY, CTC;

    /** The decoder the swipe settings ask for (swipe_engine_mode: geometric or ctc). */
    enum class Target { GEOMETRIC, CTC }

    companion object {
        /** The CTC network when [target] asks for it and [keyboard] has letter keys to swipe over, else the legacy decoder. */
        @JvmStatic
        fun resolve(keyboard: KeyboardData, target: Target): DecodeKind {
            if (target != Target.CTC) return LEGACY
            val letters = keyboard.rows.any { row ->
                row.keys.any { key -> key.keys[0]?.let { it.kind == KeyValue.Kind.Char && Character.isLetter(it.char) } == true }
            }
            return if (letters) CTC else LEGACY
        }
    }
}
