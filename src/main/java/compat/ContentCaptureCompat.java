/*
 * Static forwarders to the View methods for content-capture sessions, content-capture importance
 * and autofill ids, plus wrapAutofillId, which puts a view's AutofillId into an ItemList.
 */
package compat;

import android.os.Build;
import android.view.View;
import android.view.autofill.AutofillId;
import android.view.contentcapture.ContentCaptureSession;

public final class ContentCaptureCompat {

    public static final class ViewSessionApi {
        public static ContentCaptureSession getContentCaptureSession(View view) {
            return view.getContentCaptureSession();
        }
    }

    public static final class ImportanceApi {
        public static void setImportantForContentCapture(View view, int mode) {
            view.setImportantForContentCapture(mode);
        }
    }

    public static final class AutofillIdApi {
        public static AutofillId getAutofillId(View view) {
            return view.getAutofillId();
        }
    }

    public static ItemList wrapAutofillId(View view) {
        // Below API 26 no AutofillId is read and null is returned.
        if (Build.VERSION.SDK_INT < 26) {
            return null;
        }
        Object autofillId = AutofillIdApi.getAutofillId(view);
        // The id is kept only in ItemList.target, and ContentCaptureWrapper casts it back to
        // AutofillId.
        return new ItemList(autofillId);
    }
}
