/*
 * Implements a no-argument function that checks the shared password states in a fixed order. It
 * writes the message of the first failing check into errorState and stops there.
 */
package settings

import androidx.compose.runtime.MutableState

/** Handles password submission: validation + confirmation logic */
class PasswordSubmitAction(
    private val checkCharset: Boolean,
    private val charsetValidator: (CharArray) -> Boolean,
    private val emptyError: String,
    private val tooShortError: String,
    private val mismatchError: String,
    private val passwordValidator: (CharArray) -> String?, // returns error or null
    private val currentPassword: MutableState<String>,
    private val errorState: MutableState<String?>,
    private val newPassword: MutableState<String>,
    private val confirmPassword: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        // The charset check runs only when checkCharset is true, and it tests the current
        // password, not the new one; a failure reports emptyError.
        if (checkCharset) {
            val current = currentPassword.value.toCharArray()
            if (!charsetValidator(current)) {
                errorState.value = emptyError
                return
            }
        }
        // Length is counted in UTF-16 chars. For example, "abcdefg" has 7, so it gets
        // tooShortError.
        if (newPassword.value.length < 8) {
            errorState.value = tooShortError
            return
        }
        if (newPassword.value != confirmPassword.value) {
            errorState.value = mismatchError
            return
        }
        val new = newPassword.value.toCharArray()
        // If every check passes and passwordValidator returns null, errorState is left as it was,
        // not cleared.
        passwordValidator(new)?.let { error ->
            errorState.value = error
        }
    }
}
