package voice

import app.lorritec.keyboard.WordPredictor

/** One class for small reads: [kind] 2 gives the word map (word to frequency) of the WordPredictor [target]. */
class VoiceHandler(@JvmField val kind: Int, @JvmField val target: Any?) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        2 -> (target as WordPredictor).dictionary.get()
        else -> null
    }
}
