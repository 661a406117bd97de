/*
 * Pairs a content-capture session with the view it reports on, and groups static forwarders to
 * ContentCaptureSession and ViewStructure methods. createAutofillId derives a child id from the
 * view's own AutofillId, taken from ContentCaptureCompat.wrapAutofillId, and a caller-chosen
 * virtual id. Each nested forwarder calls its platform method once with its arguments unchanged.
 */
package compat;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStructure;
import android.view.autofill.AutofillId;
import android.view.contentcapture.ContentCaptureSession;

import java.util.List;
import java.util.Objects;

public final class ContentCaptureWrapper {
    /**
     * Typed as Object and cast to ContentCaptureSession only inside createAutofillId, after the
     * API 29 check.
     */
    public final Object session;
    public final View view;

    public ContentCaptureWrapper(ContentCaptureSession contentCaptureSession, View view) {
        this.session = contentCaptureSession;
        this.view = view;
    }

    public final AutofillId createAutofillId(long virtualId) {
        // Below API 29 null is returned, so callers must handle a missing id on older devices.
        if (Build.VERSION.SDK_INT < 29) {
            return null;
        }

        ContentCaptureSession contentCaptureSession = (ContentCaptureSession) session;
        // On API 29 and above, wrapAutofillId is past its own API 26 cutoff and returns an
        // ItemList, which requireNonNull then checks.
        ItemList autofillId = ContentCaptureCompat.wrapAutofillId(view);
        Objects.requireNonNull(autofillId);
        // The view's AutofillId is unwrapped from target, and the session combines it with
        // virtualId. For example, virtualId 5 gives an id for child 5 of this view.
        return SessionApi.newAutofillId(contentCaptureSession, (AutofillId) autofillId.target, virtualId);
    }

    public static final class ExtrasApi {
        public static Bundle getExtras(ViewStructure viewStructure) {
            return viewStructure.getExtras();
        }
    }

    public static final class AppearanceApi {
        public static void notifyViewsAppeared(ContentCaptureSession contentCaptureSession, List<ViewStructure> list) {
            contentCaptureSession.notifyViewsAppeared(list);
        }
    }

    public static final class SessionApi {
        public static AutofillId newAutofillId(ContentCaptureSession contentCaptureSession,
                AutofillId autofillId, long virtualId) {
            return contentCaptureSession.newAutofillId(autofillId, virtualId);
        }

        public static ViewStructure newViewStructure(ContentCaptureSession contentCaptureSession, View view) {
            return contentCaptureSession.newViewStructure(view);
        }

        public static ViewStructure newVirtualViewStructure(ContentCaptureSession contentCaptureSession,
                AutofillId autofillId, long virtualId) {
            return contentCaptureSession.newVirtualViewStructure(autofillId, virtualId);
        }

        public static void notifyViewAppeared(ContentCaptureSession contentCaptureSession,
                ViewStructure viewStructure) {
            contentCaptureSession.notifyViewAppeared(viewStructure);
        }

        public static void notifyViewTextChanged(ContentCaptureSession contentCaptureSession,
                AutofillId autofillId, CharSequence text) {
            contentCaptureSession.notifyViewTextChanged(autofillId, text);
        }

        public static void notifyViewsDisappeared(ContentCaptureSession contentCaptureSession,
                AutofillId autofillId, long[] virtualIds) {
            // All the virtual children listed in virtualIds under the parent autofillId are
            // reported in a single call.
            contentCaptureSession.notifyViewsDisappeared(autofillId, virtualIds);
        }
    }
}
