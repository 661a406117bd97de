/*
 * Tracks one dictation session for the keyboard service: the input mode, connection and editor it
 * was started for, and a buffer of text committed while recording is on. applyEdits checks that
 * target with canEdit or matches before writing, either through a batched InputConnection or
 * through the inline delegate. saveAndReset copies the buffered text and its target into the saved
 * fields and then clears the live session. reset clears the buffer and saved fields but leaves the
 * target fields alone. showMessage and showAction draw a transient message or an action bar into
 * the strip view.
 */
package app.lorritec.keyboard

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.LinearLayout
import android.widget.TextView
import java.lang.ref.WeakReference
import voice.EditAction
import voice.InputMode
import voice.VoiceSettingsActions

class ImeSession(
  val service: LorriTecService,
  val flushCallback: () -> Unit,
  val primaryCheck: () -> Boolean,
  val secondaryCheck: () -> Boolean,
  val sessionHolder: () -> Int?,
  val overlayListener: (String, Int?) -> Unit,
  val extraHolder: (String, Int?, EditorInfo) -> Unit,
) : VoiceSettingsActions {
  /**
   * Gets text from TEXT-mode commits only while primaryEnabled with primaryCheck, or
   * secondaryEnabled with secondaryCheck, holds. It is emptied by saveAndReset and reset.
   */
  val composition = StringBuilder()
  var lastType: InputMode? = null
  var primaryEnabled = false
  var secondaryEnabled = false
  var pendingSelection: Int? = null
  /**
   * The saved* fields are a snapshot written by saveAndReset: either all set from the live
   * session, or all cleared.
   */
  var savedText: String? = null
  var savedType: InputMode? = null
  var savedSelection: Int? = null
  var savedEditorInfo: WeakReference<EditorInfo>? = null
  var savedFirstFlag = false
  var savedSecondFlag = false
  /**
   * While active is false, canEdit and matches accept any target; while it is true, they compare
   * against currentType, connectionRef, editorInfoRef, pendingState and batchId.
   */
  var active = false
  var currentType: InputMode? = null
  var connectionRef: WeakReference<InputConnection>? = null
  var editorInfoRef: WeakReference<EditorInfo>? = null
  /**
   * When true, editorInfoRef is not consulted: canEdit then passes only if the service's editor
   * info is null, and saveAndReset saves no editor reference.
   */
  var editorInfoStrong = false
  var pendingState: Any? = null
  var batchId = 0L

  // While a session is active, only the connection and editor it was started for may be edited.
  fun canEdit(mode: InputMode, connection: InputConnection): Boolean {
    // Any inline delegate blocks connection edits, whether or not a session is active. A
    // restricted field is refused the same way.
    if (LorriTecService.inlineDelegateOf(service) != null) return false
    val info = LorriTecService.editorInfoOf(service)
    if (ImeOptionsCheck.isRestrictedField(info)) return false
    if (!this.active) return true
    // If the weak reference has been cleared, the editor is gone, and the next check refuses the
    // edit.
    val editorInfo = if (this.editorInfoStrong) null else editorInfoRef?.get()
    if (!this.editorInfoStrong && editorInfo == null) return false
    // All three comparisons are by identity, so an equal but distinct connection or EditorInfo
    // does not match.
    return this.currentType === mode &&
      connectionRef?.get() === connection &&
      info === editorInfo
  }

  /**
   * While active, only an INLINE session whose pendingState is the delegate's config object and
   * whose batchId equals the field's session number matches.
   */
  fun matches(delegate: KeyboardDelegate, field: InlineFieldState): Boolean {
    if (!this.active) return true
    return this.currentType === InputMode.INLINE &&
    this.pendingState === delegate.getConfig() &&
    this.batchId == field.session
  }

  override fun openVoiceInputSettings() {
    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service context,
    // not from an activity.
    service.startActivity(
      Intent(service, SettingsActivity::class.java).putExtra("scroll_to", "voice_input")
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
    )
  }

  override fun openAppSettings() {
    // Opens the system details screen for this app's own package.
    service.startActivity(
      Intent(
        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", service.packageName, null),
      ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
    )
  }

  fun showMessage(s: String) {
    val keyboardView = LorriTecService.stripOf(service) ?: return
    // Strips without inline messages fall back to their own transient message for the same 3500
    // ms.
    if (!keyboardView.inlineMessages) {
      keyboardView.showTransientMessage(s, 3500L, true, null)
      return
    }
    // While another view is stashed, the message is dropped rather than displacing it.
    if (keyboardView.hasStashedView) return
    val handler = keyboardView.messageHandler
    val hideRunnable = keyboardView.hideMessageRunnable
    // Cancelling the pending hide makes a repeated message restart the 3.5 s timer instead of
    // vanishing early.
    handler.removeCallbacks(hideRunnable)
    var view = keyboardView.messageView
    // The TextView is built once and cached on the strip, then reused for later messages.
    if (view == null) {
      view = TextView(keyboardView.context)
      view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
      view.gravity = Gravity.CENTER
      view.includeFontPadding = true
      val padding = KeyboardView.dp(view.context, 16)
      view.setPadding(padding, 0, padding, 0)
      view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f)
      view.maxLines = 2
      view.ellipsize = TextUtils.TruncateAt.END
      view.accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_POLITE
      keyboardView.messageView = view
    }
    // A theme colour of 0 means "unset".
    val textColor = keyboardView.colors?.messageTextColor?.takeIf { it != 0 } ?: Color.WHITE
    view.setTextColor(textColor)
    view.text = s
    // The view is moved only when it is not already a child of the strip, so repeated calls don't
    // add it twice.
    if (view.parent !== keyboardView) {
      (view.parent as? ViewGroup)?.removeView(view)
      keyboardView.addView(view)
    }
    handler.postDelayed(hideRunnable, 3500L)
  }

  fun showAction(primary: Boolean, message: String, primaryAction: () -> Unit, secondaryAction: () -> Unit) {
    // The primary flag selects the label text only; both click actions are passed in by the
    // caller.
    val label = service.getString(if (primary) R.string.voice_open_settings else R.string.voice_open_app_settings)
    val keyboardView = LorriTecService.stripOf(service) ?: return
    val closeText = service.getString(R.string.voice_error_dismiss)
    val closeDescription = service.getString(R.string.hint_fab)
    val wasShown = keyboardView.actionBarShown
    // Any pending dismissal, scheduled task and transient state is cancelled before the bar takes
    // over the strip.
    keyboardView.messageHandler.removeCallbacks(keyboardView.dismissRunnable)
    keyboardView.dismissPending = false
    keyboardView.pendingTask?.cancel()
    keyboardView.pendingTask = null
    keyboardView.clearTransientState()
    keyboardView.messageGeneration++
    if (!wasShown && keyboardView.hasStashedView) {
      val stashed = keyboardView.stashedView
      if (stashed != null) {
        keyboardView.restoreView = stashed
        keyboardView.restoreFlag = keyboardView.stashedFlag
        keyboardView.stashedView = null
        keyboardView.stashedFlag = false
        keyboardView.hasStashedView = false
      }
    }
    keyboardView.actionBarShown = true
    keyboardView.keepVisible = true
    val accent = keyboardView.accentColor()
    val textColor = keyboardView.colors?.mutedTextColor?.takeIf { it != 0 } ?: Color.LTGRAY
    var messageView = keyboardView.actionMessageView
    var closeView = keyboardView.actionCloseView
    // The fast path needs both cached views to still be children of the strip; otherwise the bar
    // is rebuilt below.
    if (wasShown && messageView != null && closeView != null &&
      keyboardView.indexOfChild(messageView) != -1 && keyboardView.indexOfChild(closeView) != -1
    ) {
      // The action bar is already attached: only rebind its content.
      keyboardView.visibility = View.VISIBLE
      KeyboardView.bindActionMessage(messageView, label, message, closeText, accent, textColor, primaryAction)
      closeView.setTextColor(textColor)
      closeView.contentDescription = closeDescription
      closeView.setOnClickListener { secondaryAction() }
    } else {
      keyboardView.clearMessage()
      keyboardView.clearStrip()
      keyboardView.visibility = View.VISIBLE
      if (messageView == null) {
        messageView = TextView(keyboardView.context)
        messageView.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f)
        messageView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        messageView.setPadding(KeyboardView.dp(messageView.context, 12), 0, KeyboardView.dp(messageView.context, 8), 0)
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f)
        messageView.maxLines = 1
        // Truncating at the start keeps the end of a long message visible on the single line.
        messageView.ellipsize = TextUtils.TruncateAt.START
        messageView.isClickable = true
        keyboardView.actionMessageView = messageView
      }
      KeyboardView.bindActionMessage(messageView, label, message, closeText, accent, textColor, primaryAction)
      if (closeView == null) {
        closeView = TextView(keyboardView.context)
        closeView.layoutParams = LinearLayout.LayoutParams(KeyboardView.dp(closeView.context, 48), LinearLayout.LayoutParams.MATCH_PARENT)
        closeView.gravity = Gravity.CENTER
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
        closeView.text = "\u2715"
        closeView.isClickable = true
        keyboardView.actionCloseView = closeView
      }
      closeView.setTextColor(textColor)
      closeView.contentDescription = closeDescription
      closeView.setOnClickListener { secondaryAction() }
      (messageView.parent as? ViewGroup)?.removeView(messageView)
      (closeView.parent as? ViewGroup)?.removeView(closeView)
      keyboardView.addView(messageView)
      keyboardView.addView(closeView)
    }
  }

  fun applyEdits(mode: InputMode, edits: List<EditAction>): Boolean {
    // An empty list succeeds without checking the session target.
    if (edits.isEmpty()) return true
    return when (mode) {
      InputMode.TEXT, InputMode.COMPOSE -> {
        val connection = LorriTecService.inputConnectionOf(service)
        if (connection == null || !canEdit(mode, connection)) return false
        // The batch groups every edit in the list, and finally ends the batch even if an edit
        // throws.
        connection.beginBatchEdit()
        try {
          for (edit in edits) {
            when (edit) {
              is EditAction.Commit -> {
                connection.commitText(edit.text, 1)
                // Only non-empty TEXT commits are recorded. For example, a COMPOSE commit of "hi"
                // reaches the editor but not the composition buffer.
                if (mode === InputMode.TEXT && edit.text.isNotEmpty() && (primaryEnabled && primaryCheck.invoke() || secondaryEnabled && secondaryCheck.invoke())) {
                  composition.append(edit.text)
                  lastType = mode
                }
              }
              is EditAction.SetComposing -> if (mode === InputMode.TEXT) connection.setComposingText(edit.text, 1)
              EditAction.ClearComposing -> if (mode === InputMode.TEXT) {
                // The composing text is emptied first, then the composing span is finished.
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
        // Only Commit edits are applied here. The theme is read again for each commit, and the
        // first failure returns false, leaving earlier commits in place.
        val field = LorriTecService.inlineDelegateOf(service) ?: return false
        for (edit in edits) {
          if (edit is EditAction.Commit) {
            val text = field.theme
            if (text == null || !matches(field, text) || !field.dispatchText(text.clampedStart, text.clampedEnd, edit.text)) return false
          }
        }
        true
      }
      // DIRECT mode always refuses edits.
      InputMode.DIRECT -> false
    }
  }

  fun saveAndReset() {
    // Each check is evaluated once, and the result is both used for the test and saved as a flag.
    val primary = primaryEnabled && primaryCheck.invoke()
    val secondary = secondaryEnabled && secondaryCheck.invoke()
    val builder = composition

    // Blank text is not saved. A buffer holding only "  " clears every saved field, even with
    // recording on.
    if ((primary || secondary) && !builder.isBlank()) {
      savedText = builder.toString()
      savedType = lastType
      savedSelection = pendingSelection
      savedEditorInfo = if (editorInfoStrong) null else editorInfoRef
      savedFirstFlag = primary
      savedSecondFlag = secondary
    } else {
      savedText = null
      savedType = null
      savedSelection = null
      savedEditorInfo = null
      savedFirstFlag = false
      savedSecondFlag = false
    }

    // The live session ends whether or not anything was saved, so canEdit and matches then accept
    // any target.
    builder.setLength(0)
    lastType = null
    primaryEnabled = false
    secondaryEnabled = false
    pendingSelection = null
    active = false
    currentType = null
    connectionRef = null
    editorInfoRef = null
    editorInfoStrong = false
    pendingState = null
    batchId = 0L
  }

  /**
   * Unlike saveAndReset, this leaves active and the session target untouched.
   */
  fun reset() {
    composition.setLength(0)
    lastType = null
    primaryEnabled = false
    secondaryEnabled = false
    pendingSelection = null
    savedText = null
    savedType = null
    savedSelection = null
    savedEditorInfo = null
    savedFirstFlag = false
    savedSecondFlag = false
  }

  fun announce(string: String) {
    val service = this.service
    // "accessibility" is the Context.ACCESSIBILITY_SERVICE name. Nothing is announced when
    // accessibility is off.
    val manager = service.getSystemService("accessibility") as? AccessibilityManager
    if (manager == null || !manager.isEnabled) return
    val view = LorriTecService.accessibilityViewOf(service)
    // A missing accessibility view skips the announcement silently.
    view?.announceForAccessibility(string)
  }
  /** Announces the language a newly bound layout types in, by its name. */
  fun announceLayoutLanguage(language: String) =
    announce(java.util.Locale.forLanguageTag(language).getDisplayName(java.util.Locale.getDefault()))
  /**
   * Delegates entirely to the callback given at construction.
   */
  fun flush() { flushCallback.invoke() }

  fun inlineEditor(): KeyboardDelegate? = LorriTecService.inlineDelegateOf(service)
  fun editorInfo(): EditorInfo? = LorriTecService.editorInfoOf(service)
  fun inputConnection(): InputConnection? = LorriTecService.inputConnectionOf(service)
  fun config(): Config = service.config
  /**
   * Preferences come through DirectBootAwarePreferences rather than straight from the service.
   */
  fun preferences(): SharedPreferences = DirectBootAwarePreferences.get_shared_preferences(service)
  fun keyboardPanel(): KeyboardView? = KeyboardView.current

  /** The voice key shows whether dictation listens: the key view is drawn again. */
  fun updateVoiceKey(listening: Boolean, label: String, onPress: () -> Unit, onCancel: () -> Unit) {
    // Only a redraw of the service's keyboard view is requested; nothing is drawn if that view is
    // null.
    service.keyboardView?.invalidate()
  }
}
