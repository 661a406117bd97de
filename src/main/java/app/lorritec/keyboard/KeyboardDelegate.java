package app.lorritec.keyboard;

/**
 * Takes input through handle and exposes a snapshot and options.
 */
public interface KeyboardDelegate {
    boolean handle(int first, int second, String text);

    DelegateSnapshot getSnapshot();

    DelegateOptions getOptions();
}
