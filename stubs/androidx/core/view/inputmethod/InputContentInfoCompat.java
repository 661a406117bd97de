// Stands in for androidx.core.view.inputmethod.InputContentInfoCompat (AAR-only androidx core):
// the content URI, its description and link that a keyboard commits, over the platform's
// InputContentInfo.
package androidx.core.view.inputmethod;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoCompat {
    private final InputContentInfo info;

    public InputContentInfoCompat(Uri contentUri, ClipDescription description, Uri linkUri) {
        info = new InputContentInfo(contentUri, description, linkUri);
    }

    public Object unwrap() {
        return info;
    }
}
