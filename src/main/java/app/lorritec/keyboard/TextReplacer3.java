/*
 * Replaces the start-to-end range through InputConnection.replaceText, leaving the cursor after
 * the new text.
 */
package app.lorritec.keyboard;

import android.view.inputmethod.InputConnection;

public final class TextReplacer3 {
    public static void replaceText(InputConnection connection, int start, int end, String text) {
        connection.replaceText(start, end, text, 1, null);
    }
}
