package app.lorritec.keyboard;

/**
 * Takes input through dispatchText and exposes the field it edits and the field's state.
 */
public interface KeyboardDelegate {
    boolean dispatchText(int first, int second, String text);

    EditorField getConfig();

    InlineFieldState getTheme();

    /** The field's text, selection and session; the same as {@link #getTheme()}. */
    default InlineFieldState getFieldState() {
        return getTheme();
    }
}
