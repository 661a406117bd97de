/*
 * Maps an integer selector to a fixed one-argument function: a property read, a predicate, a
 * constant, or a single delegated call. The selector is set once, and each call casts its argument
 * to the type its branch expects. A wrong type throws ClassCastException.
 */
package app.entity

import android.util.Log
import app.bigram.BigramEntry
import app.bigram.NgramEntry
import app.detect.SensitiveDataDetector
import app.export.ExportFailure
import app.lorritec.keyboard.ClipboardEntry
import app.lorritec.keyboard.Config
import app.lorritec.keyboard.ExpressionGroups
import app.lorritec.keyboard.OpenSourceLicensesActivity
import app.lorritec.keyboard.WordPredictor
import app.lorritec.keyboard.personalization.PersonalizationModel
import app.lorritec.keyboard.theme.SceneOverlay
import app.lorritec.keyboard.theme.ThemeEditorSavers
import app.lorritec.swipe.SwipeKey
import app.models.ModelRegistry
import java.io.File
import java.util.Locale

class PropertyLambda(
    @JvmField val selector: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (selector) {
        0 -> (p1 as PersonalizationModel.StoreWordUsage).word
        // Keeps an entry only if its key word is neither "*" nor empty.
        1 -> (((p1 as Map.Entry<*, *>).key as PersonalizationModel.TendencyKey).word != "*" && (p1.key as PersonalizationModel.TendencyKey).word.length > 0)
        // Rejects names containing "int8" in any case, so "model-INT8.bin" yields false.
        2 -> !(p1 as String).lowercase(Locale.ROOT).contains("int8")
        3 -> {
            // Returns false for every argument.
            ModelRegistry.names
            false
        }
        4 -> (p1 as SwipeKey).label
        // Logs the exception, then wraps it in an ExportFailure with code 1.
        5 -> ExportFailure((p1 as Exception).also { e -> Log.e("SettingsActivity", "Clipboard ZIP export failed", e) }, 1)
        6 -> ""
        7 -> Config.currentLayoutUnit(p1 as Config)
        8 -> (p1 as ExpressionGroups.ExpressionItem).entries.asSequence()
        9 -> {
            // Selectors 9, 12, 13, 16 and 17 all make this same call, and selector 10 differs only
            // in the extra 0.
            C0.y_2.f(p1 as C0.C_2)
            Unit
        }
        10 -> {
            C0.y_2.i(p1 as C0.C_2, 0)
            Unit
        }
        11 -> Unit
        12 -> {
            C0.y_2.f(p1 as C0.C_2)
            Unit
        }
        13 -> {
            C0.y_2.f(p1 as C0.C_2)
            Unit
        }
        14 -> 0.0f
        15 -> {
            OpenSourceLicensesActivity.initialIndex
            Unit
        }
        16 -> {
            C0.y_2.f(p1 as C0.C_2)
            Unit
        }
        17 -> {
            C0.y_2.f(p1 as C0.C_2)
            Unit
        }
        18 -> WordPredictor.keyOf(p1 as Triple<*, *, *>)
        19 -> SceneOverlay.cancelPosted(p1 as Runnable)
        20 -> ThemeEditorSavers.editedThemeFromJson(p1 as String)
        21 -> (p1 as ClipboardEntry).tags
        22 -> (p1 as BigramEntry).flags
        23 -> (p1 as BigramEntry).nextWord
        24 -> (p1 as NgramEntry).probability
        25 -> (p1 as NgramEntry).timestamp
        // True only for regular files whose extension is exactly "webp"; the check is
        // case-sensitive, so "a.WEBP" is false.
        26 -> (p1 as File).let { f -> f.isFile && f.extension == "webp" }
        27 -> (p1 as SensitiveDataDetector.Candidate).appearanceOrder
        else -> (p1 as MatchResult).range
    }
}
