// Stands in for androidx.core.view.inputmethod.InputConnectionCompat under its shortened name:
// commitContent (a).
package t1;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;
import androidx.core.view.inputmethod.InputContentInfoCompat;

public final class g_2 {
    private g_2() {}

    /** InputConnectionCompat.commitContent(connection, editorInfo, info, 0, null). */
    public static boolean a(InputConnection connection, EditorInfo editorInfo, InputContentInfoCompat info) {
        return connection.commitContent((InputContentInfo) info.unwrap(), 0, null);
    }
}
