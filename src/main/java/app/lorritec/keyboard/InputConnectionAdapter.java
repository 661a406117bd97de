/*
 * Answers editor queries for suggestion matching by reading the host's InputConnection.
 * getTextAfterCursor, hasSelection, getSelectionEnd and matchesAt first check owner.isInactive()
 * and then give null or false without touching the editor. isValidOffset instead returns true when
 * inactive, and getTextBeforeCursor and canInsert never check. Connection reads that may throw are
 * wrapped so that an exception turns into null.
 */
package app.lorritec.keyboard;

import kotlin.ResultKt;

import android.os.Build;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.SurroundingText;

/// [SuggestionMatcher.EditorContext] 的实现：把查询委托给宿主的 [InputConnection]；
/// 宿主处于非活动状态时不读取编辑器。
public final class InputConnectionAdapter implements SuggestionMatcher.EditorContext {
  public final ViewHolderState owner;
  public final InputConnection connection;

  public InputConnectionAdapter(
      ViewHolderState owner, InputConnection connection) {
    this.owner = owner;
    this.connection = connection;
  }

  @Override
  public String getTextAfterCursor(int n) {
    String result = null;
    if (!owner.isInactive()) {
      Object textAfterCursor;
      try {
        // Flags 0 requests plain text without styling spans.
        textAfterCursor = connection.getTextAfterCursor(n, 0);
      } catch (Throwable e) {
        textAfterCursor = ResultKt.createFailure(e);
      }
      CharSequence sequence = (CharSequence) (textAfterCursor instanceof kotlin.Result.Failure ? null : textAfterCursor);
      result = Scorer.asString(sequence);
    }
    return result;
  }

  @Override
  public String getTextBeforeCursor(int n) {
    // Unlike getTextAfterCursor, this read has no inactive check and no exception wrapping.
    return Scorer.asString(connection.getTextBeforeCursor(n, 0));
  }

  @Override
  public boolean hasSelection() {
    if (owner.isInactive()) {
      return false;
    }
    InputConnection connection = this.connection;
    check:
    {
      // On API 31 and above, one surrounding-text call gives the selection start, end and offset
      // together.
      if (Build.VERSION.SDK_INT >= 31) {
        Object surrounding;
        try {
          surrounding = F0.H_2.e(connection);
        } catch (Throwable e) {
          surrounding = ResultKt.createFailure(e);
        }
        SurroundingText text = (SurroundingText) (surrounding instanceof kotlin.Result.Failure ? null : surrounding);
        SuggestionMatcher.SurroundingSelection selection;
        if (text != null) {
          selection = new SuggestionMatcher.SurroundingSelection(
              text.getSelectionStart(), text.getSelectionEnd(), text.getOffset());
        } else {
          selection = null;
        }
        if (selection != null) {
          // A non-empty range is a selection: breaking out of the block reaches the final return
          // true.
          if (selection.selectionStart != selection.selectionEnd) {
            break check;
          }
          // 偏移已知且光标未选中时直接判定无选区
          if (selection.offset >= 0) {
            return false;
          }
          Object selectedText;
          try {
            // A negative offset makes the surrounding text unreliable. The check then falls back
            // to the selected text, and after that to the tracked selection range.
            selectedText = connection.getSelectedText(0);
          } catch (Throwable e) {
            selectedText = ResultKt.createFailure(e);
          }
          CharSequence sequence = (CharSequence) (selectedText instanceof kotlin.Result.Failure ? null : selectedText);
          if (sequence != null && sequence.length() != 0) {
            break check;
          }
          J3.g_2 range = SelectionTracker.Companion.selectionRange(connection);
          // Equal range ends mean a collapsed cursor, giving false; a null range or unequal ends
          // count as a selection.
          if (range != null && ((Number) range.e).intValue() == ((Number) range.f).intValue()) {
            return false;
          }
          break check;
        }
      }
      // Path for API below 31, or when surrounding text was unavailable or failed.
      Object selectedText;
      try {
        selectedText = connection.getSelectedText(0);
      } catch (Throwable e) {
        selectedText = ResultKt.createFailure(e);
      }
      CharSequence sequence = (CharSequence) (selectedText instanceof kotlin.Result.Failure ? null : selectedText);
      if (sequence == null || sequence.length() == 0) {
        J3.g_2 range = SelectionTracker.Companion.selectionRange(connection);
        if (range != null && ((Number) range.e).intValue() == ((Number) range.f).intValue()) {
          return false;
        }
      }
    }
    // Every path that is not ruled out counts as a selection. For example, getSelectedText
    // returning null and selectionRange returning null gives true.
    return true;
  }

  @Override
  public boolean isEmpty() {
    return owner.isInactive();
  }

  @Override
  public Integer getSelectionEnd() {
    Integer integer = null;
    if (!owner.isInactive()) {
      Scorer.SelectionState state = Scorer.readSelection(Scorer.INSTANCE, connection, 0, 0);
      // A cursor is returned only for a known, collapsed, non-composing selection. For example, a
      // selection from 3 to 7 or an active composition gives null.
      if (!state.isKnown || !state.isCollapsed || state.isComposing) {
        state = null;
      }
      if (state != null) {
        integer = state.cursor;
      }
    }
    return integer;
  }

  @Override
  public boolean matchesAt(String text, int start, String prefix) {
    ViewHolderState owner = this.owner;
    if (!owner.isInactive()) {
      ViewHolderState.PrefixMatcher matcher = owner.prefixMatcher;
      if (matcher != null) {
        // Without a prefix matcher the answer is false; the text argument plays no part in the
        // result.
        if (matcher.matches(connection, prefix, start)) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public boolean canInsert(String text) {
    // This commits the text into the editor with the cursor placed after it, and reports the
    // connection's return value.
    return connection.commitText(text, 1);
  }

  @Override
  public boolean isValidOffset(int offset) {
    // An inactive owner counts as valid here, unlike the false or null answers of the other
    // guarded methods.
    return owner.isInactive() || Scorer.isValidOffset(Scorer.INSTANCE, connection, offset);
  }

  @Override
  public boolean isPrefixLength(int prefixLength) {
    // Delegated to the owner without an inactive check.
    return owner.isPrefixLength(connection, prefixLength);
  }
}
