/*
 * Another kind-selected bundle of one-argument callbacks, where each branch casts the argument and
 * then extracts a property, logs, builds an object or returns a constant. The instance holds no
 * state beyond kind, so it can be invoked any number of times with the same results for the same
 * input.
 */
package app.entity

import android.content.Context
import android.util.Log
import app.bigram.NgramEntry
import app.lorritec.keyboard.FileMetaEntry
import app.lorritec.keyboard.LanguagePrefs
import app.lorritec.keyboard.WordPredictor
import app.lorritec.keyboard.customization.KeyMagnifierView
import app.lorritec.swipe.SwipeKey
import app.settings.backup.ErrorDialogAction
import org.json.JSONObject
import java.io.File
import java.util.Collections
import java.util.HashMap

class MappingCallback(
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // Returns a lazy sequence backed by the map's values view rather than a copy.
            0 -> (p1 as HashMap<*, *>).values.asSequence()

            1 -> (p1 as SwipeKey).label

            2 -> {
                val e = p1 as Exception
                Log.e("SettingsActivity", "Clipboard export failed", e)
                // Logs the failure and returns an ErrorDialogAction built with kind 1 for the
                // caller to run.
                ErrorDialogAction(e, 1)
            }

            3 -> C0.y_2.f(p1 as C0.C_2)

            // Parses a JSON object into an unmodifiable map with lower-cased keys and values
            4 -> {
                // Malformed JSON makes the JSONObject constructor throw JSONException, which
                // propagates to the caller.
                val filter = p1 as String
                val dict = JSONObject(filter).let { json ->
                    val dict = HashMap<String, String>(json.length() * 2)
                    val keys = json.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        // Keys that differ only in case collapse into one entry, and whichever is
                        // iterated last wins. For example, {"A":"X","a":"y"} yields a single key
                        // a.
                        dict[key.lowercase()] = json.getString(key).lowercase()
                    }
                    Collections.unmodifiableMap(dict)
                }
                dict
            }

            5 -> C0.y_2.f(p1 as C0.C_2)

            6 -> {
                LanguagePrefs.languagePrefKeys
                true
            }

            7 -> C0.y_2.i(p1 as C0.C_2, 0)

            8 -> C0.y_2.f(p1 as C0.C_2)

            9 -> KeyMagnifierView(p1 as Context)

            10 -> C0.y_2.f(p1 as C0.C_2)

            11 -> {
                Log.d("UserAdaptationManager", p1 as String)
                Unit
            }

            12 -> false

            // A null pair is passed straight through to WordPredictor.fromPair.
            13 -> WordPredictor.fromPair(p1 as Pair<*, *>?)

            14 -> (p1 as FileMetaEntry).timestamp

            15 -> 1.0f

            // Every kind above 16 accepts only regular files whose extension is exactly webp; the
            // check is case-sensitive, so a .WEBP file is rejected.
            16 -> (p1 as NgramEntry).frequency

            else -> (p1 as File).let { f -> f.isFile && f.extension == "webp" }
        }
    }
}
