/*
 * Gathers small stateless callbacks selected by the kind given at construction. invoke casts its
 * single argument to whatever the chosen branch expects and returns a value, a newly built object,
 * or Unit. Branches include map-value sequences, audio source setup, byte-to-hex formatting, error
 * logging, settings-screen status updates and single-property accessors.
 */
package app.entity

import android.util.Log
import android.widget.Toast
import app.bigram.BigramEntry
import app.bigram.EvictionPolicy
import app.bigram.NgramEntry
import app.lorritec.keyboard.InputController
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.VietlishRankerStore
import app.settings.backup.SettingsGifHandlers
import app.vietnamese.TextTransforms
import voice.AudioRecordSource
import voice.BufferedMicSource
import java.io.File
import java.util.HashMap

class DiagnosticsMapper(
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // Returns a lazy sequence over the map's live values view rather than over a snapshot.
            0 -> (p1 as HashMap<*, *>).values.asSequence()

            // Creates and enables an echo canceler for the audio session; any failure yields null
            1 -> AudioRecordSource.echoCancelerFor(p1 as Int)

            2 -> {
                val rate = p1 as Int
                // The three sizes scale with the sample rate. For example, 16000 gives 4,800,000
                // and 1,120,000 as Ints and 160000 as a Long.
                BufferedMicSource(AudioRecordSource(rate), rate * 300, rate * 70, (rate * 10.0).toLong())
            }

            3 -> {
                android.util.Log.e("CtcEngineAdapter", "CTC task failed", p1 as Throwable)
                Unit
            }

            // Produces two lower-case hex digits per byte. Negative bytes print as their unsigned
            // value, so -1 gives ff.
            4 -> "%02x".format(p1 as Byte)

            5 -> {
                val e = p1 as Exception
                Log.e("SettingsActivity", "Full backup export failed", e)
                // Logs the failure, then returns an ActionHandler of kind 1, which shows the error
                // dialog for this exception when invoked with the activity.
                ActionHandler(1, e)
            }

            6 -> {
                val activity = p1 as SettingsActivity
                activity.statusMessage.value = activity.getString(2131821146)
                Unit
            }

            7 -> {
                val rm = p1 as SettingsActivity
                // Clears the running flag first, then reloads the installed packs, clears the
                // status and shows a short toast.
                rm.gifImportRunning.value = false
                SettingsGifHandlers.loadInstalledPacks(rm)
                rm.showGifImportStatus(null)
                Toast.makeText(rm, 2131822194, Toast.LENGTH_SHORT).show()
                Unit
            }

            8 -> Unit

            // Same formatting as kind 4.
            9 -> "%02x".format(p1 as Byte)

            10 -> C0.y_2.f(p1 as C0.C_2)

            11 -> C0.y_2.h(p1 as C0.C_2)

            12 -> {
                val word = p1 as String

                // When no model is loaded the comparison with true yields false rather than null.
                VietlishRankerStore.model?.isAllowed(word) == true
            }

            13 -> {
                InputController.instanceRef
                false
            }

            14 -> C0.y_2.f(p1 as C0.C_2)

            15 -> C0.y_2.f(p1 as C0.C_2)

            // Kinds 16 to 19 each read a single property of the argument and return it unchanged.
            16 -> (p1 as BigramEntry).count

            17 -> (p1 as EvictionPolicy.Scored<*>).weight

            18 -> (p1 as NgramEntry).flags

            19 -> (p1 as File).isFile

            // Every kind above 20 falls to plain lowercase(), which in Kotlin does not depend on
            // the default locale.
            20 -> TextTransforms.clean(p1 as String)

            else -> (p1 as String).lowercase()
        }
    }
}
