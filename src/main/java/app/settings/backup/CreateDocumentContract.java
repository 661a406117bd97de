/*
 * Turns a FileSpec into a CREATE_DOCUMENT intent, then maps the returned intent back to the chosen
 * document Uri.
 */
package app.settings.backup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import j2.FileSpec;

/**
 * Contract that creates a new document with the requested MIME type and suggested title.
 */
public final class CreateDocumentContract extends f.a_2 {
    @Override
    public final Intent a(Context context, Object obj) {
        FileSpec fileSpec = (FileSpec) obj;
        return new Intent("android.intent.action.CREATE_DOCUMENT").setType(fileSpec.mimeType).putExtra("android.intent.extra.TITLE", fileSpec.title);
    }

    @Override
    public final Object c(Intent intent, int i) {
        Uri uri = null;
        // -1 is Activity.RESULT_OK; any other result code, or a null intent, yields a null Uri.
        if (i != -1) {
            intent = null;
        }
        return intent != null ? intent.getData() : uri;
    }
}
