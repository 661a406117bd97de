/*
 * Maps one argument to a result chosen by the integer kind fixed at construction, so one class can
 * serve as many different (Any?) -> Any? callbacks. Each branch casts its argument to the type it
 * expects, so passing the wrong type for a kind throws ClassCastException. Kinds 5, 7, 8, 9, 10
 * and 13 return Unit, and all but 8 and 9 act through side effects.
 */
package cylebex

import android.util.Log
import app.bigram.BigramEntry
import app.bigram.EvictionPolicy
import app.bigram.NgramEntry
import app.brain.VocabularyIndex
import app.lorritec.keyboard.VietlishRankerStore
import app.lorritec.keyboard.ml.SwipeMLDataStore
import app.lorritec.keyboard.personalization.PersonalizationModel
import app.settings.backup.ErrorMessageAction
import app.vietnamese.LexiconSource
import app.vietnamese.TextTransforms
import content.ContentBuilder
import content.ContentHelper
import java.util.Locale

/** Single-argument functions, selected by [kind]. */
class ValueMapper(val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            // Gives two lowercase hex digits, and Formatter treats a negative Byte as unsigned, so
            // 10 gives "0a" and -1 gives "ff".
            0 -> String.format("%02x", value as Byte)
            1 -> {
                val key = (value as Map.Entry<*, *>).key as PersonalizationModel.TendencyKey
                // True for a wildcard or empty tendency key; the entry's value is not looked at.
                key.value == "*" || key.value.isEmpty()
            }
            2 -> (value as PersonalizationModel.TendencyKey).value
            3 -> (value as PersonalizationModel.Bigram).second
            4 -> {
                val e = value as Exception
                Log.e("SettingsActivity", "Config export failed", e)
                // The exception is logged first and then wrapped, so the caller gets an action
                // object rather than a thrown exception.
                ErrorMessageAction(e, 0)
            }
            5 -> {
                ContentHelper.configure(value as ContentBuilder)
                Unit
            }
            6 -> (value as String).uppercase(Locale.ROOT)
            7 -> {
                ContentHelper.configure(value as ContentBuilder)
                Unit
            }
            8 -> Unit
            9 -> Unit
            10 -> {
                val builder = value as ContentBuilder
                ContentHelper.configure(builder)
                ContentHelper.configureExtra(builder)
                Unit
            }
            // A null model gives false rather than null, so the result is always a Boolean.
            11 -> VietlishRankerStore.model?.accepts(value as String) == true
            12 -> SwipeMLDataStore.lookup(value as String)
            13 -> {
                val vocabulary = value as LexiconSource
                val index = vocabulary as? VocabularyIndex
                // Loads the cache once; the second check runs under the lock.
                if (index != null && index.index == null) {
                    synchronized(index.lock) {
                        if (index.index == null) {
                            index.index = index.buildIndex()
                        }
                    }
                }
                Unit
            }
            14 -> (value as BigramEntry).count
            15 -> (value as EvictionPolicy.Scored<*>).lastSeen
            16 -> (value as NgramEntry).frequency
            // Uppercases the first character.
            17 -> {
                val id = value as String
                // An empty id is returned unchanged, so id[0] is never read on it; "vi" becomes
                // "Vi".
                if (id.isNotEmpty()) id[0].toString().uppercase(Locale.ROOT) + id.substring(1) else id
            }
            // Returns the whole matched text, not a capture group.
            18 -> (value as MatchResult).value
            19 -> {
                val failure = value as TextTransforms.ImportFailure
                TextTransforms.normalize(failure.text)
            }
            else -> "sfrxjwz".contains(value as Char, ignoreCase = false)
        }
    }
}
