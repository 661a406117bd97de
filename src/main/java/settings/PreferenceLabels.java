/*
 * Holds PreferenceLabelContent wrapped in a ComposableFunction under a fixed key, ready to be
 * passed as button content.
 */
package settings;

public final class PreferenceLabels {
    public static final compose.ComposableFunction labelContent = new compose.ComposableFunction(-185473444, false, PreferenceLabelContent.INSTANCE);
}
