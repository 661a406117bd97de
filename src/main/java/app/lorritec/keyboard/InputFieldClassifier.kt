package app.lorritec.keyboard

import android.text.InputType
import android.view.inputmethod.EditorInfo
import app.keyboard.fields.FieldFacts
import app.keyboard.fields.FieldType

/**
 * Input-field classification: maps an [android.view.inputmethod.EditorInfo] (plus the
 * personalization flag and the terminal packages) to [FieldFacts] (see [InputFieldClassifier.classify]).
 */
object InputFieldClassifier {

    /** Hint / field-name vocabulary that marks a one-time-code field. */
    private val OTP_HINTS = setOf("otp", "one-time code", "verification code",
        "security code", "2fa code")
    /** Hint / field-name vocabulary that keeps a text field from being treated as prose. */
    private val USERNAME_HINTS = setOf("username", "user name", "code", "source code", "code editor")

    /** Classifies the field for [info]. A text field with an OTP hint or field name classifies
     * as [FieldType.NUMBER]. [personalized] is passed through to [FieldFacts];
     * [terminalPackages] are the packages whose fields count as terminals. */
    fun classify(
        info: EditorInfo,
        personalized: Boolean,
        terminalPackages: Set<String> = emptySet()
    ): FieldFacts {
        // Class and variation are separate bit fields of inputType, so each is masked out before
        // it is compared.
        val cls = info.inputType and InputType.TYPE_MASK_CLASS
        val variation = info.inputType and InputType.TYPE_MASK_VARIATION
        val isText = cls == InputType.TYPE_CLASS_TEXT
        val isPwd = InputTypeChecks.isPasswordInputType(info.inputType)
        val hasIncognitoFlag = (info.imeOptions and EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING) != 0
        // TYPE_TEXT_FLAG_* bits are read only for the text class, because other classes give the
        // same bits other meanings.
        val noSuggestions = cls == InputType.TYPE_CLASS_TEXT &&
            (info.inputType and InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0

        // Normalized (trimmed + lowercased) hint / field name.
        val hint = info.hintText?.toString()?.trim()?.lowercase()
        val fieldName = info.fieldName?.trim()?.lowercase()
        // Only an exact match after normalization counts, so a hint like "enter otp" is not an OTP
        // hint.
        val otpHint =
            hint in OTP_HINTS || fieldName in OTP_HINTS
        // Branch order matters: password wins over a terminal package or an OTP hint, and the
        // non-text classes are settled before any text variation or hint is checked.
        val type = when {
            // A password variation outside the text class, such as a numeric password, is a PIN.
            isPwd -> if (isText) FieldType.PASSWORD else FieldType.PIN
            InputClassifier.isTerminalField(info, terminalPackages) -> FieldType.TERMINAL
            cls == InputType.TYPE_CLASS_NUMBER -> FieldType.NUMBER
            cls == InputType.TYPE_CLASS_PHONE -> FieldType.PHONE
            cls == InputType.TYPE_CLASS_DATETIME -> FieldType.DATETIME
            cls != InputType.TYPE_CLASS_TEXT -> FieldType.UNKNOWN
            // URI is tested first, so the URI-or-email helper maps only its remaining matches to
            // EMAIL.
            variation == InputType.TYPE_TEXT_VARIATION_URI -> FieldType.URL
            InputTypeChecks.isUriOrEmailInputType(info.inputType) -> FieldType.EMAIL
            otpHint -> FieldType.NUMBER
            hint in USERNAME_HINTS || fieldName in USERNAME_HINTS -> FieldType.UNKNOWN
            // The action is an enumerated value inside IME_MASK_ACTION, so it is compared for
            // equality rather than tested as a bit.
            variation == InputType.TYPE_TEXT_VARIATION_FILTER ||
                (info.imeOptions and EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_SEARCH ->
                FieldType.SEARCH
            else -> FieldType.PROSE
        }
        return FieldFacts(
            type,
            isPwd,
            isText && variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
            isText && variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD,
            noSuggestions,
            hasIncognitoFlag,
            personalized,
            false,
            isText && (info.inputType and InputType.TYPE_TEXT_FLAG_CAP_SENTENCES) != 0,
            isText && (info.inputType and InputType.TYPE_TEXT_FLAG_CAP_WORDS) != 0,
            // Single-line unless a text field asks for multi-line input.
            !isText || (info.inputType and
                (InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE)) == 0,
            otpHint,
            false,
            false
        )
    }
}
