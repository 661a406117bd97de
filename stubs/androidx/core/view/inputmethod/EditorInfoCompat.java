// Stands in for androidx.core.view.inputmethod.EditorInfoCompat (AAR-only androidx core): the
// MIME types of rich content that the field accepts.
package androidx.core.view.inputmethod;

import android.view.inputmethod.EditorInfo;

public final class EditorInfoCompat {
    private EditorInfoCompat() {}

    public static String[] getContentMimeTypes(EditorInfo editorInfo) {
        String[] types = editorInfo.contentMimeTypes;
        return types != null ? types : new String[0];
    }
}
