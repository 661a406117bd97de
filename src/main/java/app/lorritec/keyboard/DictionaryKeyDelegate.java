/*
 * Both the text and state calls go through owner.controller at call time and pass primaryKey, so
 * each getTheme asks stateFor afresh, and dispatchText returns handleText's result unchanged.
 * getConfig returns the key fixed at construction.
 */
package app.lorritec.keyboard;

/**
 * {@link KeyboardDelegate} for a single {@link InlineField}, forwarding text and state lookups
 * to the owning {@link InlineTargetHolder}.
 */
public final class DictionaryKeyDelegate implements KeyboardDelegate {

    public final InlineField primaryKey;

    public final InlineTargetHolder owner;

    public final InlineField cachedKey;

    public DictionaryKeyDelegate(
            InlineField key,
            InlineTargetHolder owner
    ) {
        this.primaryKey = key;
        this.owner = owner;
        this.cachedKey = primaryKey;
    }

    @Override
    public final boolean dispatchText(int keyCode, int modifiers, String text) {
        return owner.controller.handleText(primaryKey, keyCode, modifiers, text);
    }

    @Override
    public final InlineField getConfig() {
        return cachedKey;
    }

    @Override
    public final InlineFieldState getTheme() {
        return owner.controller.stateFor(primaryKey);
    }
}
