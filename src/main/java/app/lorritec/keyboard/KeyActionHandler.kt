/*
 * Carries out Edit-panel actions on the focused editor. ToggleEditPanel only sends an event. Every
 * other action needs the current InputConnection and calls beginEdit, then deletes backward, runs
 * a context-menu action such as copy or paste, or sends cursor key events. The receiver's
 * copyPending flag links Copy to a later Reset: Copy sets it from performEditorAction's result,
 * Reset reads and clears it, and every other action clears it first.
 */
package app.lorritec.keyboard

import android.text.InputType
import android.view.KeyEvent
import compat2.SurroundingTextCompat
import app.emphasis.GraphemeFinder
import practice.EditPanel
import practice.EditPanel.AiModelUiModel

/** Handles a clipboard/cursor edit action from the Edit panel. */
class KeyActionHandler(private val receiver: KeyboardSizeListener) : (AiModelUiModel) -> Unit {
  /** The key handling this acts for; [LazyInvoker] finishes its composing text. */
  val host: KeyboardSizeListener get() = receiver
  /** What commits [LazyInvoker]'s text and separators. */
  val committer: TextCommitter? get() = TextCommitter
  override fun invoke(c: AiModelUiModel) {
    // Clearing before dispatch means Reset sees copyPending true only when the action just before
    // it was a successful Copy.
    if (c != AiModelUiModel.Reset) {
      receiver.copyPending = false
    }
    when (c) {
      AiModelUiModel.ToggleEditPanel ->
          receiver.sendEvent(KeyValue.Event.SWITCH_BACK_EDIT_PANEL)
      else -> {
        // With no current InputConnection the action is dropped before beginEdit, so no edit is
        // left open.
        val conn = receiver.inputService.currentInputConnection ?: return
        receiver.beginEdit()
        when (c) {
          is EditPanel.KeyPress -> {}
          AiModelUiModel.ShowPanel -> {
            // Delete the grapheme before the cursor through the InputConnection.
            // Password fields, terminals and unsafe reads get a DEL key event instead.
            var didDeleteBackward = true
            // Each path that handles the deletion, or deliberately does nothing, leaves this block
            // by return@deleteBackward. Only falling off its end reaches the line that switches to
            // the DEL key event.
            run deleteBackward@{
              val editorInfo = receiver.inputService.currentInputEditorInfo
              if (editorInfo != null) {
                val variation = editorInfo.inputType and InputType.TYPE_MASK_VARIATION
                // Password variations of text and number fields count as sensitive, so their
                // contents are never read here.
                val isSensitive =
                    when (editorInfo.inputType and InputType.TYPE_MASK_CLASS) {
                      InputType.TYPE_CLASS_TEXT ->
                        variation == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                          variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD ||
                          variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
                      InputType.TYPE_CLASS_NUMBER ->
                        variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD
                      else -> false
                    }
                if (!isSensitive &&
                    !TerminalDetector.isTerminal(
                        editorInfo,
                        Config.globalConfigOrNull()?.custom_terminal_packages,
                    )) {
                  // The snapshot covers up to 128 chars on each side of the cursor; any exception
                  // becomes null and leads to the key event.
                  val read =
                      runCatching { InputTextRead.getSelectionSnapshot(conn, 128, 128, 0L) }
                          .getOrNull()

                  // Only a collapsed cursor with text before it is handled here; a selection, or a
                  // cursor at the start, falls back to DEL.
                  if (read != null && read.start == read.end && read.before.isNotEmpty()) {
                    val fullText = read.before + read.after
                    val boundary =
                        GraphemeFinder.splitAtGrapheme(read.before.length, fullText)
                    val leftLength = boundary.first.length
                    // deleteBefore counts from the offset GraphemeFinder returns up to the cursor,
                    // and deleteAfter is what fullText holds beyond leftLength plus deleteBefore.
                    // For example, before "ab", after "c" and a result whose first has length 2
                    // and whose second is 1 give deleteBefore 2-1=1 and deleteAfter 3-2-1=0.
                    val deleteBefore = read.before.length - boundary.second
                    val deleteAfter = fullText.length - leftLength - deleteBefore

                    // A plain single-char delete is left to the key event.
                    val singleSafe = deleteBefore == 1 && deleteAfter == 0
                    if (!singleSafe) {
                      // The read is capped when the cursor lies past the returned text.
                      val capped = read.start > read.before.length
                      // Each case is one where the 128-char window may cut the grapheme: a capped
                      // read whose deletion spans the whole returned prefix, a capped prefix made
                      // only of regional indicators once leading low surrogates are dropped, or a
                      // deletion reaching the end of a full 128-char suffix. A risky read falls
                      // back to DEL.
                      val risky =
                          (capped && deleteBefore == read.before.length) ||
                              (
                                  capped &&
                                      read.before
                                          .dropWhile { Character.isLowSurrogate(it) }
                                          .codePoints()
                                          .allMatch(RegionalIndicatorPredicate())) ||
                              (
                                  deleteAfter == read.after.length &&
                                      read.after.length == 128)
                      if (!risky) {
                        // The editor changed meanwhile: nothing more to do.
                        if (conn != receiver.inputService.currentInputConnection) {
                          // Returning here keeps didDeleteBackward true, so neither a deletion nor
                          // a DEL event reaches the new editor.
                          return@deleteBackward
                        }
                        // If finishing the composing text throws or returns false, the block falls
                        // through and DEL is sent instead.
                        if (runCatching { conn.finishComposingText() }.getOrDefault(false)) {
                          // A second read taken after finishing composition must equal the first.
                          // If the text moved or the connection changed, nothing is deleted and no
                          // DEL is sent either.
                          val confirm =
                              runCatching {
                                    InputTextRead.getSelectionSnapshot(conn, 128, 128, 0L)
                                  }
                                  .getOrNull()
                          if (confirm == read &&
                              conn == receiver.inputService.currentInputConnection) {
                            conn.deleteSurroundingText(deleteBefore, deleteAfter)
                          }
                          return@deleteBackward
                        }
                      }
                    }
                  }
                }
              }
              didDeleteBackward = false
            }

            if (!didDeleteBackward) {
              // Meta 0 sends a plain backspace.
              KeyboardSizeListener.sendKeyEvent(conn, KeyEvent.KEYCODE_DEL, 0)
            }

            // Closes the edit opened by beginEdit on both delete paths.
            receiver.finishEdit()
          }
          AiModelUiModel.SelectAll -> {
            receiver.performEditorAction(conn, "selectAll", android.R.id.selectAll)
          }
          AiModelUiModel.Copy -> {
            // A failed copy stores false, so the next Reset does nothing.
            receiver.copyPending =
                receiver.performEditorAction(conn, "copy", android.R.id.copy)
          }
          AiModelUiModel.Reset -> {
            // Right after a copy, collapse a non-empty selection by pressing the
            // right arrow, which moves the cursor to the end of the selection.
            val wasCopyPending = receiver.copyPending
            receiver.copyPending = false
            if (wasCopyPending) {
              // The selection counts only when editorHasSelection agrees and offsets can be read.
              // On Android S and later, SurroundingTextCompat is tried first, falling back to
              // SelectionReader on failure or negative offsets. Older versions use SelectionReader
              // alone.
              val hasSelection =
                  if (receiver.inputService.editorHasSelection()) {
                    val selection =
                        if (android.os.Build.VERSION.SDK_INT >=
                            android.os.Build.VERSION_CODES.S) {
                          runCatching { SurroundingTextCompat.getSurroundingText(conn) }
                              .getOrNull()
                              ?.takeIf { it.selectionStart >= 0 && it.selectionEnd >= 0 }
                              ?.let { it.selectionStart to it.selectionEnd }
                              ?: WordComposer.SelectionReader.getSelectionOffsets(conn)
                        } else {
                          WordComposer.SelectionReader.getSelectionOffsets(conn)
                        }
                    val start = selection?.first
                    val end = selection?.second
                    // Example: offsets (4, 9) give true; (4, 4) or a null read give false, and
                    // then no key is sent.
                    start != null && end != null && start != end
                  } else {
                    false
                  }
              if (hasSelection) {
                KeyboardSizeListener.sendKeyEvent(conn, KeyEvent.KEYCODE_DPAD_RIGHT, 0)
                // notifyEditorChanged follows each cursor key event this handler sends.
                receiver.notifyEditorChanged()
              }
            }
          }
          AiModelUiModel.Cut -> {
            receiver.performEditorAction(conn, "cut", android.R.id.cut)
          }
          AiModelUiModel.Paste -> {
            receiver.performEditorAction(conn, "paste", android.R.id.paste)
          }
          AiModelUiModel.Undo -> {
            receiver.performEditorAction(conn, "undo", android.R.id.undo)
          }
          is AiModelUiModel.Move -> {
            // Every CursorDirection maps to a key, with Home and End mapped to MOVE_HOME and
            // MOVE_END.
            val key =
                when (c.direction) {
                  CursorDirection.Left -> KeyEvent.KEYCODE_DPAD_LEFT
                  CursorDirection.Right -> KeyEvent.KEYCODE_DPAD_RIGHT
                  CursorDirection.Up -> KeyEvent.KEYCODE_DPAD_UP
                  CursorDirection.Down -> KeyEvent.KEYCODE_DPAD_DOWN
                  CursorDirection.Home -> KeyEvent.KEYCODE_MOVE_HOME
                  CursorDirection.End -> KeyEvent.KEYCODE_MOVE_END
                }
            // With extend set, both shift meta flags go with the key, so the move extends the
            // selection.
            val meta = if (c.extend) KeyEvent.META_SHIFT_ON or KeyEvent.META_SHIFT_LEFT_ON else 0
            KeyboardSizeListener.sendKeyEvent(conn, key, meta)
            receiver.notifyEditorChanged()
          }
          // The outer when handles this before any connection is needed, so nothing runs here.
          AiModelUiModel.ToggleEditPanel -> {}
        }
      }
    }
  }
}
