package app.text.spans;

/** The shared fixed state EmojiReadyState falls back to when emoji loading fails: not ready. */
public final class FallbackState {
    public static final ConstantState STATE = new ConstantState(false);

    private FallbackState() {
    }
}
