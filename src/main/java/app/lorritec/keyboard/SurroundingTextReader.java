/*
 * Reads up to contextChars characters before and after the selection and returns them as a
 * SurroundingText, or null when no snapshot comes back, the offsets disagree, or anything throws.
 */
package app.lorritec.keyboard;

import kotlin.ResultKt;

import android.view.inputmethod.InputConnection;

public final class SurroundingTextReader {
    public static final SurroundingTextReader INSTANCE = new SurroundingTextReader();

    public static SurroundingText readSurroundingText(InputConnection inputConnection, int contextChars) {
        Object surroundingText;
        try {
            EditorSelectionRead editorSelectionRead = InputTextSnapshot.getSelectionSnapshot(inputConnection, contextChars, contextChars, 65536L, 0, null, 48);
            if (editorSelectionRead == null) {
                return null;
            }
            int selectionStart = editorSelectionRead.selectionStart;
            int selectionEnd = editorSelectionRead.selectionEnd;
            String text = editorSelectionRead.textBefore;
            String text2 = editorSelectionRead.textAfter;
            // The text before cannot be longer than the smaller selection offset; when it is, the
            // read is inconsistent and is dropped.
            if (text.length() > Math.min(selectionStart, selectionEnd)) {
                return null;
            }
            // The first flag is true when the text before is shorter than requested or reaches the
            // start of the field; for example, a selection at 3 with contextChars 50 yields 3
            // chars. The second flag is true when the text after is shorter than requested.
            surroundingText = new SurroundingText(
                    selectionStart,
                    selectionEnd,
                    text,
                    editorSelectionRead.selectedText,
                    text2,
                    text.length() < contextChars || text.length() == Math.min(selectionStart, selectionEnd),
                    text2.length() < contextChars
            );
        } catch (Throwable th) {
            surroundingText = ResultKt.createFailure(th);
        }
        return (SurroundingText) (surroundingText instanceof kotlin.Result.Failure ? null : surroundingText);
    }
}
