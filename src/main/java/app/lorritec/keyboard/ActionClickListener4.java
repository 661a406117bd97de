/*
 * Dialog click listener that starts a ConfirmActionCoroutine carrying the captured KeyboardStore,
 * list and scope holder. The three fields are set once in the constructor and are read on every
 * click.
 */
package app.lorritec.keyboard;

import android.content.DialogInterface;

import java.util.List;

public final class ActionClickListener4 implements DialogInterface.OnClickListener {
    public final CoroutineScopeHolder coroutineScopeHolder;
    public final KeyboardStore keyboardStore;
    public final List list;

    public ActionClickListener4(CoroutineScopeHolder coroutineScopeHolder, KeyboardStore keyboardStore, List list) {
        this.coroutineScopeHolder = coroutineScopeHolder;
        this.keyboardStore = keyboardStore;
        this.list = list;
    }

    // Launches the confirmed action in the holder's coroutine scope.
    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // The holder is used twice: once to obtain the launch scope and once as an argument to the
        // coroutine itself.
        CoroutineScopeHolder holder = this.coroutineScopeHolder;
        // Neither the dialog nor the button index is read, so every button this listener is
        // attached to starts the same work.
        p0.c_2.O(C3.b_2.n(holder), null, new ConfirmActionCoroutine(this.keyboardStore, this.list, holder, null), 3);
    }
}
