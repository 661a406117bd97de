package app.lorritec.keyboard;

/**
 * Captures the prompt arguments now, but shows the prompt only when invoked.
 */
public final class DeferredKeyboardAction implements Y3.a_2 {
    public final KeyboardView keyboard;
    public final int code;
    public final String label;
    public final String hint;
    public final Y3.l_2 onResult;

    public DeferredKeyboardAction(KeyboardView keyboardView, int code, String label, String hint, Y3.l_2 onResult) {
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
