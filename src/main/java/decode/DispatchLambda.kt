/*
 * Wraps seventeen small operations in one function object, choosing among them by caseIndex and
 * applying the chosen one to the call argument and one captured value. Each branch casts p1 and
 * captured to the types that branch expects, so an instance built with a mismatched index and
 * capture fails with ClassCastException only when invoked. Results come back as Any?, and branches
 * run only for their side effects return Unit. Any index outside 0 to 15 falls through to the
 * model-loading branch.
 */
package decode

import app.lorritec.keyboard.ClipboardPanelController
import app.lorritec.keyboard.ContractionManager
import app.lorritec.keyboard.CtcSettingsActivity
import app.lorritec.keyboard.DictionaryListFragment
import app.lorritec.keyboard.DictionaryManager
import app.lorritec.keyboard.DictionaryWord
import app.lorritec.keyboard.EditWordClickListener
import app.lorritec.keyboard.LorriTecService
import app.lorritec.keyboard.KeyboardTab
import app.lorritec.keyboard.PanelHolder
import app.lorritec.keyboard.PredictionCoordinator
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.ClipboardHistoryService
import app.lorritec.keyboard.ToneStyle
import app.lorritec.keyboard.VietnameseToneNormalizer
import app.lorritec.keyboard.personalization.PersonalizationSqliteStore
import app.brain.BrainModelLoader
import app.lorritec.typing.AttachedToneSpan
import android.app.AlertDialog
import android.content.Context
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import app.settings.backup.showImportThrowable
import kotlin.jvm.internal.Ref
import logging.LogHelper

/**
 * Both fields are fixed at construction, so one instance always performs the same operation on
 * whatever argument it receives.
 */
class DispatchLambda(
    private val caseIndex: Int,
    private val captured: Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> {
            val lower = p1 as String
            // Delegates to WordForms.filterChars with the captured character set as the filter.
            val consonant =  captured as HashSet<Char>; WordForms.filterChars(lower, consonant)
        }
        1 -> {
            val word = p1 as String
            val consonant =  captured as ContractionManager; consonant.getPairedContractions(word)
        }
        2 -> {
            val gen = p1 as String
            // Membership test only; Set<*> lets the captured set hold any element type, and a
            // non-String element simply never matches.
            val consonant =  captured as Set<*>; consonant.contains(gen)
        }
        3 -> {
            val trimmed = p1 as String
            // Yields null when trimmed is not a key, so callers get a nullable Int.
            val consonant =  captured as HashMap<String, Int>; consonant[trimmed]
        }
        4 -> {
            val i = p1 as Int
            // An index outside the captured array throws ArrayIndexOutOfBoundsException instead of
            // returning null.
            val consonant =  captured as FloatArray; consonant[i]
        }
        5 -> {
            val a = p1 as SettingsActivity
            val consonant =  captured as Exception; run {
                // The captured exception is handed to showImportThrowable together with two
                // resource ids.
                a.showImportThrowable(2131821868, 2131821867, consonant)
                Unit
            }
        }
        6 -> {
            // The Boolean is cast only to check its type; the captured callback runs whether it is
            // true or false.
            p1 as Boolean
            val consonant =  captured as () -> Unit; consonant.invoke()
            Unit
        }
        7 -> {
            val deletion = p1 as app.clipboard.PendingDeletion.Item
            val consonant =  captured as PanelHolder; run {
                // Decides whether a pending clipboard deletion still refers to the same history
                // entry. matches starts true, so a non-history tab, a null timestamp, blank
                // content, no matching row or a failed query all count as a match; only a found
                // row whose timestamp differs yields false.
                val history = ClipboardHistoryService.getInstance(consonant.context)
                var matches = true
                if (deletion.tab == KeyboardTab.HISTORY) {
                    val original = deletion.timestamp
                    if (original != null) {
                        history.ensureInitialized()
                        val db = history.db
                        val content = deletion.content
                        var current: Long? = null
                        // The query compares the content column against the encoded form of the
                        // text, not the raw string.
                        if (content != null && !content.isBlank()) {
                            try {
                                current = db.readableDatabase
                                    .rawQuery(
                                        "SELECT timestamp FROM clipboard_entries WHERE content = ? LIMIT 1",
                                        arrayOf(db.encodeValue("clipboard_entries", content))
                                    )
                                    .use { cursor -> if (cursor.moveToFirst()) cursor.getLong(0) else null }
                            } catch (e: Exception) {
                                // A failed query is logged and leaves current null, so the entry
                                // is still treated as matching.
                                LogHelper.log("Error reading a history entry's timestamp: ", e.message, "ClipboardDatabase")
                            }
                        }
                        // The entry was replaced by a newer one with the same content
                        if (current != null && current != original) {
                            matches = false
                        }
                    }
                }
                matches
            }
        }
        8 -> {
        val progress = p1 as Float
        val consonant =  captured as CtcSettingsActivity; run {
            // toInt truncates toward zero, so 42.9 sets the slider to 42; the summary is refreshed
            // afterwards so it shows the new value.
            consonant.thresholdSlider.progress = progress.toInt()
            consonant.refreshSummary()
            Unit
        }
    }
        9 -> {
            val words = p1 as Set<String>
            // Merges the given words into the captured word-to-Int map through the dictionary
            // manager.
            val consonant =  captured as LinkedHashMap<String, Int>; DictionaryManager.addUserWordsToExistingCaches(consonant, words)
        }
        10 -> {
            val text = p1 as String
            val consonant =  captured as LorriTecService; LorriTecService.setLanguagePriority(consonant, text)
        }
        11 -> {
            val i = p1 as Int
            // A null element becomes an empty string, so the result is never null; an out-of-range
            // index still throws.
            val consonant =  captured as ArrayList<String?>; consonant[i] ?: ""
        }
        12 -> {
            val words = p1 as List<String>
            val consonant =  captured as PersonalizationSqliteStore; PredictionCoordinator.learnWords(consonant, words)
        }
        13 -> {
            val span = p1 as AttachedToneSpan
            // Stores the span in the shared reference, so the enclosing code sees the last span
            // passed in.
            val consonant =  captured as Ref.ObjectRef<AttachedToneSpan?>; consonant.element = span
            Unit
        }
        14 -> {
            val formatted = p1 as String
            val consonant =  captured as ToneStyle; VietnameseToneNormalizer.normalizeToneOrder(formatted, consonant)
        }
        15 -> {
            val word = p1 as DictionaryWord
            val consonant =  captured as DictionaryListFragment; run {
                // Builds an edit dialog for one dictionary word: a vertical layout holding a text
                // field for the word and a numeric field for its frequency.
                val layout = LinearLayout(consonant.G())
                layout.orientation = LinearLayout.VERTICAL
                layout.setPadding(60, 40, 60, 20)
                val wordField = EditText(consonant.G())
                wordField.inputType = InputType.TYPE_CLASS_TEXT
                wordField.hint = consonant.m(2131821860)
                wordField.setText(word.word)
                wordField.selectAll()
                layout.addView(wordField)
                val frequencyField = EditText(consonant.G())
                frequencyField.inputType = InputType.TYPE_CLASS_NUMBER
                frequencyField.hint = consonant.m(2131821831)
                // The shown frequency is clamped into 1 to 255, so a stored 0 appears as 1 and 300
                // as 255.
                frequencyField.setText(word.frequency.coerceIn(1, 255).toString())
                layout.addView(frequencyField)
                // The frequency field is passed in so the priority group built here can be tied to
                // it, and the returned group goes to the save listener.
                val group = consonant.buildPriorityGroup(layout, word.swipePriority, frequencyField)
                // The positive button hands both fields, the original word, the fragment and the
                // group to EditWordClickListener; the negative button has no listener and only
                // closes the dialog.
                AlertDialog.Builder(consonant.G()).setTitle(2131821823).setView(layout)
                    .setPositiveButton(2131821783, EditWordClickListener(wordField, frequencyField, word, consonant, group))
                    .setNegativeButton(2131821761, null).show()
                Unit
            }
        }
        else -> {
            val capacity = p1 as Int
            // Passes the requested capacity and a fixed asset path to the model loader and returns
            // its result.
            val consonant =  captured as Context; BrainModelLoader.loadModel(capacity, consonant, "models/cpet_int8.onnx")
        }
    }
}
