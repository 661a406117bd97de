/*
 * Holds two ComposableFunction wrappers, one around PreferenceTitleContent and one around
 * PreferenceSummaryContent, each under its own fixed key.
 */
package settings;

public final class PreferenceTitles {
    public static final compose.ComposableFunction titleContent = new compose.ComposableFunction(-1061816094, false, PreferenceTitleContent.INSTANCE);

    public static final compose.ComposableFunction summaryContent = new compose.ComposableFunction(1234845913, false, PreferenceSummaryContent.INSTANCE);
}
