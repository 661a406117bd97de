package app.lorritec.keyboard

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.Toast
import java.lang.ref.WeakReference
import voice.EditAction
import voice.InputMode

/**
 * What voice.VoiceInputController reaches of the keyboard: the field it dictates into, the voice
 * key, messages and settings. A session binds the field it started for, and edits reach only that
 * field; unbinding keeps a snapshot of what the session committed for the post-dictation hooks.
 */
class VoiceEditorBridge(val service: LorriTecService) {
    val context: Context get() = service

    var bound = false
    var boundMode: InputMode? = null
    var connectionRef: WeakReference<InputConnection>? = null
    var editorInfoRef: WeakReference<EditorInfo>? = null
    var editorInfoMissing = false
    var inlineToken: Any? = null
    var inlineStart = 0
    var primaryHookArmed = false
    var secondaryHookArmed = false
    var hookAnchor: Int? = null
    private val committed = StringBuilder()

    /** The snapshot of the last session that clearKeyState ended. */
    var lastText: String? = null
    var lastMode: InputMode? = null
    var lastCursor: Int? = null
    var lastEditorInfoRef: WeakReference<EditorInfo>? = null
    var lastPrimaryHookArmed = false
    var lastSecondaryHookArmed = false

    /** What the voice key shows: listening or not, and the recognised words so far. */
    var voiceKeyListening = false
    var voiceKeyLabel = ""

    fun inlineEditor(): KeyboardDelegate? = null
    fun editorInfo(): EditorInfo? = service.currentInputEditorInfo
    fun inputConnection(): InputConnection? = service.currentInputConnection
    fun config(): Config? = service.config
    fun preferences(): SharedPreferences = DirectBootAwarePreferences.get_shared_preferences(service)
    fun keyboardPanel(): KeyboardView? = KeyboardView.current

    /** While bound, only the connection and editor the session started for may be edited. */
    fun isConnectionValid(mode: InputMode, connection: InputConnection): Boolean {
        if (!bound) return true
        val info = if (editorInfoMissing) null else editorInfoRef?.get() ?: return false
        return boundMode === mode && connectionRef?.get() === connection && editorInfo() === info
    }

    fun isInlineValid(editor: KeyboardDelegate, state: InlineFieldState): Boolean =
        !bound || boundMode === InputMode.INLINE && inlineToken === editor.config && inlineStart == state.clampedStart

    fun applyEdits(mode: InputMode, edits: List<EditAction>): Boolean {
        if (edits.isEmpty()) return true
        return when (mode) {
            InputMode.TEXT, InputMode.COMPOSE -> {
                val connection = inputConnection() ?: return false
                if (!isConnectionValid(mode, connection)) return false
                connection.beginBatchEdit()
                try {
                    for (edit in edits) {
                        when (edit) {
                            is EditAction.Commit -> {
                                connection.commitText(edit.text, 1)
                                if (mode === InputMode.TEXT) committed.append(edit.text)
                            }
                            is EditAction.SetComposing -> if (mode === InputMode.TEXT) connection.setComposingText(edit.text, 1)
                            EditAction.ClearComposing -> if (mode === InputMode.TEXT) {
                                connection.setComposingText("", 1)
                                connection.finishComposingText()
                            }
                        }
                    }
                } finally {
                    connection.endBatchEdit()
                }
                true
            }
            InputMode.INLINE -> {
                val editor = inlineEditor() ?: return false
                edits.filterIsInstance<EditAction.Commit>().all { edit ->
                    val state = editor.theme
                    state != null && isInlineValid(editor, state) && editor.dispatchText(state.clampedStart, state.clampedEnd, edit.text)
                }
            }
            InputMode.DIRECT -> false
        }
    }

    /** After dictated text reached the field: the shift state follows the text. */
    fun onCommitted() = service.updateShiftState()

    /** Ends the bound session, keeping a snapshot of what it committed; the voice key goes back to rest. */
    fun clearKeyState() {
        lastText = committed.toString().takeIf { it.isNotBlank() }
        lastMode = boundMode
        lastCursor = hookAnchor
        lastEditorInfoRef = if (editorInfoMissing) null else editorInfoRef
        lastPrimaryHookArmed = primaryHookArmed
        lastSecondaryHookArmed = secondaryHookArmed
        committed.setLength(0)
        bound = false
        boundMode = null
        connectionRef = null
        editorInfoRef = null
        editorInfoMissing = false
        inlineToken = null
        inlineStart = 0
        primaryHookArmed = false
        secondaryHookArmed = false
        hookAnchor = null
        voiceKeyListening = false
        voiceKeyLabel = ""
    }

    /** Drops the committed text and the snapshot, leaving the binding. */
    fun unbind() {
        committed.setLength(0)
        lastText = null
        lastMode = null
        lastCursor = null
        lastEditorInfoRef = null
        lastPrimaryHookArmed = false
        lastSecondaryHookArmed = false
    }

    fun updateVoiceKey(listening: Boolean, label: String, onPress: () -> Unit, onCancel: () -> Unit) {
        voiceKeyListening = listening
        voiceKeyLabel = label
        service.keyboardView?.invalidate()
    }

    // The service has no post-dictation hooks yet (its text learning and autocorrection of dictated text).
    fun primaryHookEnabled(): Boolean = false
    fun secondaryHookEnabled(): Boolean = false
    fun hookAnchorSource(): Int? = null
    fun primaryHook(text: String, cursor: Int?) {}
    fun secondaryHook(text: String, cursor: Int?, info: EditorInfo) {}

    fun showMessage(s: String) = Toast.makeText(service, s, Toast.LENGTH_LONG).show()

    fun announce(s: String) {
        val manager = service.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
        if (manager == null || !manager.isEnabled) return
        service.keyboardView?.announceForAccessibility(s)
    }

    fun openVoiceSettings() = service.startActivity(
        Intent(service, SettingsActivity::class.java).putExtra("scroll_to", "voice_input")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

    fun openAppSystemSettings() = service.startActivity(
        Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", service.packageName, null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
