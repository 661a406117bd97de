/*
 * Builds a Boolean check that passes only when the controller's current token equals a stored
 * token and its session is bound to the given connection and editor info.
 */
package app.lorritec.keyboard;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import app.policy.PolicyToken;
import kotlin.jvm.functions.Function0;

// True when the controller's current token still matches the stored one and its
// session is bound to the given connection and editor.
public final class InputConnectionSupplier implements Function0 {
    /**
     * Fixed at construction. 0 treats key as a PendingRequest and compares its token, and any
     * other value treats key as the token itself.
     */
    public final int mode;

    public final InputController owner;
    /**
     * Its type must match mode, or the cast in invoke throws ClassCastException.
     */
    public final Object key;

    public final InputConnection connection;
    public final EditorInfo info;

    public InputConnectionSupplier(InputController owner, Object key, InputConnection connection, EditorInfo info, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.key = key;
        this.connection = connection;
        this.info = info;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                InputController controller = owner;
                // Because && short-circuits, the session binding is checked only when the tokens
                // are equal. The result is returned boxed as a Boolean.
                return controller.currentToken().equals(((InputController.PendingRequest) key).token) && controller.session.isBoundTo(connection, info);
            }
            default: {
                InputController controller = owner;
                PolicyToken token = (PolicyToken) key;
                return controller.currentToken().equals(token) && controller.session.isBoundTo(connection, info);
            }
        }
    }
}
