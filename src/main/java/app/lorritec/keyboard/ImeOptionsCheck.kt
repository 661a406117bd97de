package app.lorritec.keyboard

import android.text.InputType
import android.view.inputmethod.EditorInfo

/** What a field's description says about the text typed into it. */
object ImeOptionsCheck {
    /** Whether the field takes a password of any input class. */
    @JvmStatic
    fun isPasswordField(info: EditorInfo?): Boolean {
        if (info == null) return false
        val variation = info.inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)
        return variation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) ||
            variation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) ||
            variation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) ||
            variation == (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
    }

    /** A field whose text is kept from learning and training: a password field, or one that asks for no learning. */
    @JvmStatic
    fun isSensitiveField(info: EditorInfo?): Boolean = KeyboardView.isIncognitoField(info)

    /** The height of the suggestion bar's row, in pixels. */
    @JvmStatic
    fun barHeight(context: android.content.Context): Int = CandidateView.suggestionBarHeightPx(context)

    /** A field that takes no text from the keyboard's own sessions (dictation): a password field. */
    @JvmStatic
    fun isRestrictedField(info: EditorInfo?): Boolean = isPasswordField(info)
}
