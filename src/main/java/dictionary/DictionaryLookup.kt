package dictionary

import app.lorritec.keyboard.LorriTecService
import java.util.Locale

/** Whether a word is in the running keyboard's dictionaries (its predictor's main and secondary ones). */
object DictionaryLookup {
    /** False when no keyboard runs or its predictor has not loaded. */
    @JvmStatic
    fun isKnown(word: String): Boolean =
        LorriTecService._instance?.inputSession?.predictor?.isInDictionary(word.lowercase(Locale.ROOT)) == true
}
