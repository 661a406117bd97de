/*
 * Wraps several unrelated actions as a no-argument function, where three untyped captured values
 * plus a branch number choose what invoke does and how it casts them. Each branch expects specific
 * types in first, second and third. A caller passing the wrong ones fails with a
 * ClassCastException only when invoked, and generic casts such as MutableState<Boolean> are not
 * checked at all. Branch 0 backs the terminal package dialog's OK button, branch 2 computes which
 * editing actions the current editor allows, and branch 4 returns a Boolean.
 */
package settings

import android.content.ClipboardManager
import android.text.InputType
import android.view.inputmethod.EditorInfo
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.lorritec.actions.EditorActions
import app.lorritec.keyboard.ClipboardHistoryItem
import app.lorritec.keyboard.ClipboardHistoryListener
import app.lorritec.keyboard.ClipboardHistoryView
import app.lorritec.keyboard.ClipboardPolicy
import app.lorritec.keyboard.Config
import app.lorritec.keyboard.InputController
import app.lorritec.keyboard.KeyboardModel
import app.lorritec.keyboard.KeyboardSizeListener
import app.lorritec.keyboard.KeyboardView
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.TerminalDetector
import app.lorritec.keyboard.theme.ThemeColorRole
import app.lorritec.keyboard.theme.ThemeSpecEdits
import app.lorritec.settings.SettingsStore

class SettingsActionLambda5(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val branch: Int,
) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? =
        when (branch) {
            0 -> {
                val f = first as SettingsActivity
                val textState = second as State<*>
                val dialogState = third as MutableState<Boolean>
                // Parses the buffer again rather than relying on the enabled OK button, so an
                // Invalid result changes nothing and the dialog stays open.
                val result = TerminalDetector.parsePackages(textState.value as String)
                if (result is TerminalDetector.ParseResult.Valid) {
                    // The stored text is rebuilt from the parsed list, one package per line, so
                    // what is saved can differ from what was typed.
                    val linesJoined = result.packages.joinToString("\n")
                    // The same list goes to persistent storage, to the activity state that drives
                    // the count in the settings row, and to the live config when one exists. With
                    // no global config, only the first two change.
                    SettingsStore.putString(
                        f,
                        "custom_terminal_packages",
                        linesJoined,
                    )
                    f.customTerminalPackagesText.value = linesJoined
                    Config.globalConfigOrNull()?.custom_terminal_packages = result.packages
                    dialogState.value = false
                }
                Unit
            }
            1 -> ClipboardHistoryView.handleItemAction(
                first as ClipboardHistoryItem,
                second as ClipboardHistoryListener,
                third as ClipboardHistoryView,
            )
            2 -> {
        val f = first as KeyboardSizeListener
        val clipboard = second as ClipboardManager?
        val editor = third as EditorInfo?
        val session = f.activeSession
        // True only when a session is active and the passed editor is the very object the service
        // currently holds, compared by reference.
        val isAttachedEditor = session != null && editor != null && editor === f.service.currentInputEditorInfo
        val inputConnection = f.service.currentInputConnection
        val editorInfo = f.service.currentInputEditorInfo
        // A missing editor reads as input type 0, which the check below treats like an editor with
        // no input type and disables text actions.
        val inputType = editorInfo?.inputType ?: 0
        val hasEditor = ((inputConnection != null && editorInfo != null))
        val terminalPackages = Config.globalConfigOrNull()?.custom_terminal_packages
        // Requires an input connection and editor info, a non-zero input type, and an editor not
        // detected as a terminal using the configured package list.
        val supportsTextActions =
            hasEditor && inputType != 0 &&
                !TerminalDetector.isTerminal(editorInfo, terminalPackages)
        // Password fields never allow copy or cut
        val isNotPassword =
            if (supportsTextActions) {
                // For example, TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD masks to the text
                // class and password variation, so isNotPassword is false, which turns off cut and
                // the final flag. Classes other than text or number count as not a password.
                val inputClass = (inputType and InputType.TYPE_MASK_CLASS)
                val variation = (inputType and InputType.TYPE_MASK_VARIATION)
                when (inputClass) {
                    InputType.TYPE_CLASS_TEXT ->
                        variation != InputType.TYPE_TEXT_VARIATION_PASSWORD &&
                            variation != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD &&
                            variation != InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
                    InputType.TYPE_CLASS_NUMBER ->
                        variation != InputType.TYPE_NUMBER_VARIATION_PASSWORD
                    else -> true
                }
            } else {
                false
            }
        val canCut = isNotPassword && f.service.editorHasSelection()
        val canPaste =
            if (hasEditor && !ClipboardPolicy.getInstance(f.context).isBlocked()) {
                // The policy check runs first, so a blocked clipboard is never read. Any exception
                // while reading the clip description becomes false, and paste needs a text MIME
                // type.
                runCatching {
                    clipboard?.primaryClipDescription?.hasMimeType("text/*") == true
                }.getOrDefault(false)
            } else {
                false
            }
        EditorActions.Availability(
            canCut,
            canPaste,
            hasEditor,
            hasEditor,
            supportsTextActions,
            isNotPassword,
            isAttachedEditor && isNotPassword,
        )
    }
            3 -> {
                val f = first as InputController
                val processName = second as String
                val keyboardView = third as KeyboardView
                f.attachToProcess(
                    processName,
                    keyboardView,
                )
            }
            4 -> {
                val character = first as String
                val currentKeyboard = second as KeyboardModel.State
                val swipeTypingEnabled = third as Lazy<Boolean>
                // Evaluated left to right, so the lazy swipe typing value is only computed for a
                // space key on a keyboard with space swipe enabled.
                character == " " &&
                    currentKeyboard.spaceSwipeEnabled &&
                    swipeTypingEnabled.value
            }
            else -> {
                // Every branch number outside 0 to 4 lands here. The pair stores the mode first
                // and the role second, the reverse of the captured order.
                val mode = (second as State<*>).value as ThemeSpecEdits.Mode
                val colorRole = first as ThemeColorRole
                (third as MutableState<Pair<ThemeSpecEdits.Mode, ThemeColorRole>?>).value = Pair(mode, colorRole)
                Unit
            }
        }
}
