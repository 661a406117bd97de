// Stand-in for an API 31 helper class under its shortened compiled-form name F0.H_2 (platform calls kept apart so
// that older devices never load them): e(connection) reads the connection's surrounding text, here only the
// selection and its offset (no text either side of it).
package F0;

import android.view.inputmethod.InputConnection;
import android.view.inputmethod.SurroundingText;

public final class H_2 {
    private H_2() {}

    public static SurroundingText e(InputConnection connection) {
        return connection.getSurroundingText(0, 0, 0);
    }
}
