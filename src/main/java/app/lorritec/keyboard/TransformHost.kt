package app.lorritec.keyboard

import androidx.compose.runtime.State

/**
 * Holds the text transforms that the keys offer (one per key) and which key is selected now;
 * decode.MultiFunction's kind 1 applies the selected key's transform to a text.
 */
interface TransformHost {
    val transforms: State<Transforms>

    /** The transforms by key, and the key selected now. */
    interface Transforms {
        fun selectedKey(): String
        fun forKey(key: String): TextTransform
    }

    /** Turns a text into its transformed form. */
    fun interface TextTransform {
        fun transform(text: String): CharSequence
    }
}
