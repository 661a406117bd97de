/*
 * Tracks the editor's request state while text is being composed, and advances or finishes
 * composing only while an ownership check passes. appendText reads a fresh state from the
 * connection and adopts it only if canTransition accepts the move from the stored state by the
 * given text. finishComposing checks ownership and the state match both before and after finishing
 * the composing text. Any exception in either method is turned into false.
 */
package app.lorritec.keyboard;

import android.view.inputmethod.InputConnection;

import kotlin.Result;
import kotlin.ResultKt;

public final class ComposingTextEditor {
    /**
     * Last accepted state; only a successful appendText replaces it.
     */
    public RequestState state;
    public final SwipeStartOwnershipFallbackCheck ownershipCheck;

    public ComposingTextEditor(RequestState requestState, SwipeStartOwnershipFallbackCheck swipeStartOwnershipFallbackCheck) {
        this.state = requestState;
        this.ownershipCheck = swipeStartOwnershipFallbackCheck;
    }

    public final boolean appendText(String text, InputConnection inputConnection) {
        try {
            // Expected length after the append; addExact throws on int overflow, and the catch
            // turns that into false instead of a wrapped length.
            int iAddExact = Math.addExact(this.state.length(), text.length());
            if (!((Boolean) this.ownershipCheck.invoke()).booleanValue()) {
                return false;
            }
            RequestState requestStateFromConnection = RequestState.Companion.fromConnection(inputConnection);
            if (requestStateFromConnection == null) {
                return false;
            }
            // Ownership is checked again after canTransition, so ownership lost while reading the
            // connection still rejects the update and keeps the old state.
            if (!RequestState.Companion.canTransition(requestStateFromConnection, this.state, text, iAddExact) || !((Boolean) this.ownershipCheck.invoke()).booleanValue()) {
                return false;
            }
            this.state = requestStateFromConnection;
            return true;
        } catch (Throwable th) {
            Object objFailureOf = ResultKt.createFailure(th);
            // A failure Result always becomes false here, so the Boolean cast that follows cannot
            // fail.
            if (objFailureOf instanceof Result.Failure) {
                objFailureOf = Boolean.FALSE;
            }
            return ((Boolean) objFailureOf).booleanValue();
        }
    }

    public final boolean finishComposing(InputConnection inputConnection) {
        try {
            // Every check short-circuits, so finishComposingText is sent only when ownership holds
            // and the state matches. The later checks report whether ownership and the state match
            // survived that call.
            return ((Boolean) this.ownershipCheck.invoke()).booleanValue() && this.state.matches(inputConnection) && inputConnection.finishComposingText()
                    && ((Boolean) this.ownershipCheck.invoke()).booleanValue() && this.state.matches(inputConnection) && ((Boolean) this.ownershipCheck.invoke()).booleanValue();
        } catch (Throwable th) {
            Object objFailureOf = ResultKt.createFailure(th);
            if (objFailureOf instanceof Result.Failure) {
                objFailureOf = Boolean.FALSE;
            }
            return ((Boolean) objFailureOf).booleanValue();
        }
    }
}
