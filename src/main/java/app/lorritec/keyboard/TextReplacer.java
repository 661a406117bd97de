/*
 * Passes the range and text to InputConnection.replaceText with newCursorPosition 1 and a null
 * TextAttribute, and returns its result.
 */
package app.lorritec.keyboard;

import android.view.inputmethod.InputConnection;

public final class TextReplacer {
    public static boolean replaceTextRange(InputConnection inputConnection, int i, int i2, String str) {
        return inputConnection.replaceText(i, i2, str, 1, null);
    }
}
