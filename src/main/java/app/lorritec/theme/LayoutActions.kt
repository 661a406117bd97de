/*
 * Gathers several unrelated callbacks into one function object. The two captured values, `first`
 * and `second`, and the invoke argument are cast to the types the branch picked by `kind` expects,
 * and that branch's result, or Unit, is returned. The branches copy an ONNX output tensor,
 * normalize a word through an override table, record or apply settings-screen state, test word
 * membership or known words, place two layout elements, export pending theme XML to a document
 * URI, or score a word. A captured value of the wrong type fails with ClassCastException at its
 * cast.
 */
package app.lorritec.theme

import P.c0_2

import ai.onnxruntime.OnnxTensor
import ai.onnxruntime.OrtEnvironment
import ai.onnxruntime.OrtSession

import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.Toast

import app.autocorrect.AutocorrectTuning
import app.autocorrect.LayoutPreset

import app.bigram.ContextScorer

import app.lorritec.keyboard.Dictionary
import app.lorritec.keyboard.ErrorCode
import app.lorritec.keyboard.ErrorMapper
import app.lorritec.keyboard.PredictionEngine
import app.lorritec.keyboard.ReasonIOException
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.TelexComposer

import app.lorritec.settings.savePreference
import app.lorritec.settings.scrollOffset

import app.lexicon.WordNormalizer

import j2.LangWord

import java.io.FileNotFoundException

import u0.Z_2
import u0.p_2

/** Single-argument callback that runs one of several small actions, chosen by [kind]. */
class LayoutActions(
    @JvmField val first: Any?,
    @JvmField val kind: Int,
    @JvmField val second: Any?,
) : (Any?) -> Any? {

    /**
     * Each branch reads `first` as f1 and `second` as g, and which of them is the receiver differs
     * per branch, so the constructor arguments must be given in the order the chosen kind expects.
     */
    override fun invoke(p1: Any?): Any? {
        val g = this.second
        val f1 = first
        return when (kind) {
            0 -> {
                // Copies an output tensor of the session result into a new tensor
                val name = p1 as String
                val tensor = (f1 as OrtSession.Result).get(name).get() as OnnxTensor
                val floatBuffer = tensor.floatBuffer
                val shape = tensor.info.shape
                // The new tensor is created in the environment held by `second` and takes the
                // named output's float buffer and shape.
                OnnxTensor.createTensor(g as OrtEnvironment, floatBuffer, shape)
            }

            1 -> {
                var result: String? = null
                val word = p1 as String
                // f1 maps the word to a lookup key, and a null key leaves the result null;
                // otherwise an override replaces the key, so key "a" with override "b" gives "b",
                // and with no override the key itself is returned.
                val key = (f1 as (String) -> String?).invoke(word)
                if (key != null) {
                    val mapped = (g as WordNormalizer.Table).overrides[key]
                    result = mapped ?: key
                }
                result
            }

            2 -> {
                val coordinates = p1 as p_2
                val activity = f1 as SettingsActivity
                // The offset is computed from the reported coordinates and stored under the
                // section name held by `second`.
                val offset = scrollOffset(activity, coordinates)
                activity.sectionOffsets.put(g as String, offset)
                Unit
            }

            3 -> {
                val index = p1 as Int
                // p1 indexes LayoutPreset.entries; an index outside that range throws before
                // anything is applied or saved.
                val preset = LayoutPreset.entries[index]
                val tuning = (g as AutocorrectTuning).copy(ranking = preset)
                val activity = f1 as SettingsActivity
                // The new tuning is applied to the activity before the preset's id is persisted
                // under the ranking setting key.
                activity.applyTuning(tuning)
                savePreference(activity, AutocorrectTuning.AutocorrectSettings.ranking.key, preset.id)
                Unit
            }

            4 -> {
                // Updates the held state first, then persists the same flag under the passphrase
                // preference key.
                val enabled = p1 as Boolean
                (g as c0_2<Boolean>).value = enabled
                savePreference(f1 as SettingsActivity, "backup_allow_intent_passphrase", enabled)
                Unit
            }

            5 -> {
                val word = p1 as String
                // Pairs the string held by `second` with the word, then tests that LangWord for
                // membership in the set held by `first`.
                val entry = LangWord(g as String, word)
                (f1 as Set<*>).contains(entry)
            }

            6 -> {
                // Places the first element at the origin and the second one below it
                val scope = p1 as Z_2.a_2
                val placeable = f1 as Z_2
                Z_2.a_2.g(scope, placeable, 0, 0)
                val offset = placeable.f
                // The second placement uses the same scope and differs only in its last argument,
                // which is taken from the first element.
                Z_2.a_2.g(scope, g as Z_2, 0, offset)
                Unit
            }

            7 -> {
                val word = p1 as String
                // Checks the dictionary, skipped when it is null, and then the composer;
                // PredictionEngine is consulted only when both miss, so a hit in either returns
                // true without that call.
                val dictionary = f1 as Dictionary?
                if ((dictionary == null || !dictionary.isInDictionary(word, false)) && !(g as TelexComposer).containsWord(word)) {
                    PredictionEngine.isKnownWord(word)
                } else {
                    true
                }
            }

            8 -> {
                val context = f1 as Context
                val uri = p1 as Uri?
                val pendingXml = g as c0_2<String?>
                // The pending XML is read and cleared before the checks, so it is used only once,
                // even when no URI came back.
                val value = pendingXml.value
                pendingXml.value = null
                if (uri != null && value != null) {
                    try {
                        // Truncating mode first; some providers only support plain "w"
                        val stream = try {
                            context.contentResolver.openOutputStream(uri, "wt")
                        } catch (e: IllegalArgumentException) {
                            null
                        } catch (e: UnsupportedOperationException) {
                            null
                        } catch (e: FileNotFoundException) {
                            // A null stream from the truncating attempt also falls back to plain
                            // "w"; a null from that raises ReasonIOException, which the outer
                            // catch turns into a user message.
                            null
                        } ?: context.contentResolver.openOutputStream(uri, "w")
                            ?: throw ReasonIOException(
                                ErrorCode.FILE_NOT_FOUND,
                                "The provider returned no output stream for the theme XML file",
                            )
                        // `use` closes the stream even when the write throws, and the text is
                        // encoded with Kotlin's default UTF-8.
                        stream.use {
                            it.write(value.toByteArray())
                        }
                    } catch (e: Exception) {
                        // Any failure, including the ReasonIOException above, is logged and mapped
                        // by ErrorMapper to a message resource; that message is passed as the
                        // argument of a formatted string shown in a long toast.
                        Log.w("LayoutXmlTransfer", "Theme XML export failed", e)
                        val resources = context.resources
                        val reason = resources.getString(ErrorMapper.fromException(e).messageRes)
                        Toast.makeText(context, resources.getString(2131823370, reason), Toast.LENGTH_LONG).show()
                    }
                }
                Unit
            }

            else -> {
                // Every kind not listed above lands here, not only 9: the word and the string list
                // held by `second` are passed to the scorer held by `first`.
                val word = p1 as String
                (f1 as ContextScorer).scoreWord(word, g as List<String>)
            }
        }
    }
}
