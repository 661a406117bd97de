/*
 * Holds two deferred actions behind one Function0, picked by variant. Variant 0 starts a subkey
 * restore and returns kotlin.Unit. Any other variant returns a Boolean saying whether a swipe
 * commit may write to the editor. The five captured objects have different types in each variant
 * and are cast in invoke.
 */
package popover.subkeyassign;

import android.view.inputmethod.EditorInfo;

import app.lorritec.keyboard.InputSession;
import app.lorritec.keyboard.SwipeCommitHandler;
import app.lorritec.keyboard.customization.SubkeySlot;
import app.lorritec.keyboard.customization.SubkeySlotActions;
import app.lorritec.keyboard.ml.CaptureSessionGuard;

import java.lang.ref.WeakReference;
import kotlin.jvm.functions.Function0;

public final class SubkeyLaunchLambda implements Function0 {
    public final int variant;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public SubkeyLaunchLambda(Object first, Object second, Object third, Object fourth, Object fifth, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                SubkeySlot subkeySlot = (SubkeySlot) this.fourth;
                Function0 callback = (Function0) this.fifth;
                SubkeySlotActions subkeySlotActions = (SubkeySlotActions) this.second;
                SubkeyAssignRequest subkeyAssignRequest = (SubkeyAssignRequest) this.third;
                // The restore is built from the slot actions, request, slot and callback, then
                // given to p0.c_2.O with the scope in first and the constant 3.
                RestoreSubkeyCoroutine restoreCoroutine = new RestoreSubkeyCoroutine(subkeySlotActions, subkeyAssignRequest, subkeySlot, callback, null);
                p0.c_2.O((n4.f_2) this.first, null, restoreCoroutine, 3);
                return kotlin.Unit.INSTANCE;
            default:
                SwipeCommitHandler swipeCommitHandler = (SwipeCommitHandler) this.first;
                EditorInfo editorInfo = (EditorInfo) this.second;
                InputSession inputSession = (InputSession) this.third;
                CaptureSessionGuard captureSessionGuard = (CaptureSessionGuard) this.fourth;
                CaptureSessionGuard.CaptureToken captureToken = (CaptureSessionGuard.CaptureToken) this.fifth;
                // Prefers the service's current editor info and falls back to the captured one
                // only when the service reports none.
                EditorInfo currentInputEditorInfo = swipeCommitHandler.service.getCurrentInputEditorInfo();
                if (currentInputEditorInfo != null) {
                    editorInfo = currentInputEditorInfo;
                }
                WeakReference<InputSession> weakReference = InputSession.instance;
                // A commit needs both the editor policy's allowsCommit and an active input.
                boolean commitAllowed = inputSession.editorPolicy(editorInfo, false).allowsCommit && inputSession.hasActiveInput();
                boolean commitSuspended = inputSession.commitSuspended;
                // True only when commits are not suspended and are allowed, and either the guard
                // or token is missing or canCommitWrite approves. A suspended commit gives false
                // even when everything else passes.
                return Boolean.valueOf((commitSuspended || !commitAllowed || (captureSessionGuard != null && captureToken != null && !captureSessionGuard.canCommitWrite(captureToken, commitSuspended, inputSession.captureState, commitAllowed))) ? false : true);
        }
    }
}
