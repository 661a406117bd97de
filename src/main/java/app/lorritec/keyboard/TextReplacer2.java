/*
 * Replaces the text from start to end through the InputConnection. The cursor goes after the new
 * text, no text attribute is passed, and the connection's result is returned.
 */
package app.lorritec.keyboard;

import android.view.inputmethod.InputConnection;

public final class TextReplacer2 {
    public static boolean replaceText(InputConnection inputConnection, int start, int end, CharSequence text) {
        boolean replaceText = inputConnection.replaceText(start, end, text, 1, null);
        return replaceText;
    }
}
