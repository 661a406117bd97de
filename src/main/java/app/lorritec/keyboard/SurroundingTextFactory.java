/*
 * Builds a SurroundingText from a string, a selection start and end inside it, and the string's
 * offset in the editor.
 */
package app.lorritec.keyboard;

import android.view.inputmethod.SurroundingText;

public final class SurroundingTextFactory {
    public static SurroundingText create(String text, int selectionStart, int selectionEnd, int offset) {
        SurroundingText surroundingText = new SurroundingText((CharSequence) text, selectionStart, selectionEnd, offset);
        return surroundingText;
    }
}
