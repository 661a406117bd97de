package app.lorritec.keyboard

import android.content.ClipboardManager
import android.view.View
import app.listeners.Resettable

// Registers the clipboard listener only while the view is attached to a window.
class ClipboardWindowListener(
  private val resettable: Resettable,
  private val manager: ClipboardManager?,
  private val listener: ClipboardHistoryListener,
) : View.OnAttachStateChangeListener {
  override fun onViewAttachedToWindow(v: View) {
    // Clipboard service failures are swallowed so the resettable is still notified.
    runCatching { manager?.addPrimaryClipChangedListener(listener) }
    resettable.onAttached()
  }

  override fun onViewDetachedFromWindow(v: View) {
    // Same on detach: a failing removal never blocks onDetached.
    runCatching { manager?.removePrimaryClipChangedListener(listener) }
    resettable.onDetached()
  }
}
