/*
 * Adapts an InputConnection to the SuggestionMatcher.EditorContext interface. Reads of the text
 * around the cursor, the selection end and emptiness go through InputController's static helpers;
 * inserts and deletes go to the connection directly. The last text read before the cursor is
 * cached, so a later deletion can report the removed characters to onDelete. A deletion reports
 * them only when such a read came first.
 */
package app.lorritec.keyboard;

import android.view.inputmethod.InputConnection;
import kotlin.text.StringsKt;

public final class SurroundingTextBridge implements SuggestionMatcher.EditorContext {
    public final InputConnection connection;
    /**
     * Last non-null result of getTextBeforeCursor; null until such a read succeeds.
     */
    public String lastFetchedText;
    public final DispatchLambda2 onDelete;
    public final InputController owner;

    public SurroundingTextBridge(InputController inputController, InputConnection inputConnection, DispatchLambda2 dispatchLambda2) {
        this.owner = inputController;
        this.connection = inputConnection;
        this.onDelete = dispatchLambda2;
    }

    @Override
    public final boolean isPrefixLength(int i) {
        return SwipeTextEditor.checkPrefixLength(SwipeTextEditor.INSTANCE, this.connection, i);
    }

    @Override
    public final boolean matchesAt(String str, int i, String str2) {
        return false;
    }

    @Override
    public final String getTextAfterCursor(int i) {
        InputController inputController = this.owner;
        // getClass only forces a null check on owner; the helper itself is static.
        inputController.getClass();
        return InputController.getTextAfter(this.connection, i);
    }

    @Override
    public final boolean hasSelection() {
        return true;
    }

    @Override
    public final boolean canInsert(String str) {
        // Commits the text with the cursor placed after it and returns whether the connection
        // accepted it.
        return this.connection.commitText(str, 1);
    }

    @Override
    public final Integer getSelectionEnd() {
        InputController inputController = this.owner;
        inputController.getClass();
        return InputController.getSelectionEnd(this.connection);
    }

    @Override
    public final String getTextBeforeCursor(int i) {
        InputController inputController = this.owner;
        inputController.getClass();
        String textBefore = InputController.getTextBefore(this.connection, i);
        // A null read leaves the previously cached text in place.
        if (textBefore != null) {
            this.lastFetchedText = textBefore.toString();
        }
        return textBefore;
    }

    @Override
    public final boolean isEmpty() {
        InputController inputController = this.owner;
        inputController.getClass();
        return InputController.isInputEmpty(this.connection);
    }

    /**
     * Deletes i UTF-16 units before the cursor. When the cached text holds at least i chars,
     * onDelete is called first with StringsKt.takeLast(str, i).
     */
    @Override
    public final boolean isValidOffset(int i) {
        String str = this.lastFetchedText;
        if (i > 0 && str != null && str.length() >= i) {
            this.onDelete.invoke(StringsKt.takeLast(str, i));
        }
        return this.connection.deleteSurroundingText(i, 0);
    }
}
