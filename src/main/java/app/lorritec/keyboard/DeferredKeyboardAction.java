/*
 * Function0 that captures a keyboard view, a code, a label, a hint and a result callback. When
 * invoked, it forwards all of them to showTextPrompt. Building it does nothing visible: the prompt
 * only appears when some caller later invokes it, and the call returns kotlin.Unit.
 */
package app.lorritec.keyboard;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DeferredKeyboardAction implements Function0 {
    public final KeyboardView keyboard;
    public final int code;
    public final String label;
    public final String hint;
    public final Function1 onResult;

    public DeferredKeyboardAction(KeyboardView keyboardView, int code, String label, String hint, Function1 onResult) {
        this.keyboard = keyboardView;
        this.code = code;
        this.label = label;
        this.hint = hint;
        this.onResult = onResult;
    }

    @Override
    public final Object invoke() {
        this.keyboard.showTextPrompt(this.code, this.label, this.hint, this.onResult);
        return kotlin.Unit.INSTANCE;
    }
}
