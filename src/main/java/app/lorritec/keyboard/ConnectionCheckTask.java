/*
 * Boolean check run against an input connection, with mode picking the test. Mode 0 answers
 * whether the controller's pending edit, if there is one, has landed on the connection that is
 * still active. Any other mode reads the text around the cursor and returns the result of B0.d_2.o
 * on it.
 */
package app.lorritec.keyboard;

import android.view.inputmethod.InputConnection;

import kotlin.jvm.functions.Function0;

public final class ConnectionCheckTask implements Function0 {
    public final int mode;
    public final InputController controller;
    public final InputConnection connection;

    public ConnectionCheckTask(InputController inputController, InputConnection inputConnection, int mode) {
        this.mode = mode;
        this.controller = inputController;
        this.connection = inputConnection;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                boolean z = false;
                Integer num = this.controller.pendingEditId;
                // No pending edit counts as confirmed, so the check passes.
                if (num == null) {
                    z = true;
                } else {
                    int iIntValue = num.intValue();
                    // The connection must still be the controller's active one and non-null, and
                    // the edit id read back must equal the pending one. For example, pending 7 and
                    // read 7 gives true, while a read of null or 8 gives false.
                    if (this.controller.activeConnection == this.connection && this.connection != null) {
                        Integer numReadEditId = InputController.readEditId(this.connection);
                        if (numReadEditId != null && numReadEditId.intValue() == iIntValue) {
                            z = true;
                        }
                    }
                }
                return Boolean.valueOf(z);
            default:
                this.controller.getClass();
                return Boolean.valueOf(B0.d_2.o(InputController.readTextAround(this.connection, 72)));
        }
    }
}
