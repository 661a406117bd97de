package app.lorritec.keyboard

import android.content.Context
import android.content.Intent
import android.util.Log
import app.lorritec.keyboard.theme.ThemeKeyboardPreviewView
import app.brain.VocabularyIndex
import app.brain.ModelLoader

/**
 * Runs the action selected by [mode]: 0 opens the short-swipe customization screen,
 * 1 builds a theme keyboard preview, any other value loads the tagger vocabulary.
 */
class MultiActionTask(
    private val context: Context,
    private val mode: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (mode) {
        // This branch returns startActivity's Unit, not null, so a null result only comes from the
        // vocabulary branch.
        0 -> context.startActivity(Intent(context, ShortSwipeCustomizationActivity::class.java))
        1 -> ThemeKeyboardPreviewView.create(context)
        // Loads the vocabulary asset; it is used only if its bytes hash to the tagger's own vocabulary.
        else -> {
            // A null from readAsset skips the whole let, so a missing asset and a rejected one
            // both yield null.
            ModelLoader.load(4194304, context, "lm/vietlish_v4_vocab.bin")
                ?.let { bytes ->
                    // SHA-256 of the genuine vocabulary file.
                    val goodVocab =
                        "277a2d75b3a7639ec198c03f44e80d79566dd47722b65940e02bd63ec73a0f4e"
                    // Each byte becomes two lowercase hex digits, so the digest only matches a
                    // lowercase 64-character string.
                    if (java.security.MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) } != goodVocab) {
                        Log.w("BilingualBrain", "Vocabulary is not the tagger's (${bytes.size} bytes)")
                        null
                    } else {
                    try {
                        // Reuses the vocabulary of an already loaded tagger when there is one.
                        VocabularyIndex(
                            (TaggerCache.current?.vocabulary() ?: VocabTokenizer.VocabLoader.load(bytes)),
                        )
                    } catch (e: Exception) {
                        // Logs only the exception class name, not its message.
                        Log.e(
                            "BilingualBrain",
                            "Vocabulary did not load (${e.javaClass.simpleName})",
                        )
                        null
                    }
                    }
                }
        }
    }
}
