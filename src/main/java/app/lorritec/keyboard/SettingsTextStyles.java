/*
 * Wraps the four settings text lambdas (title, subtitle, note and footer) once as static
 * ComposableLambda instances, each with its own fixed key.
 */
package app.lorritec.keyboard;

public final class SettingsTextStyles {
    public static final composition.ComposableLambda titleText = new composition.ComposableLambda(-1916020690, false, SettingsTitleLambda.INSTANCE);
    public static final composition.ComposableLambda subtitleText = new composition.ComposableLambda(-1252286163, false, SettingsSubtitleLambda.INSTANCE);
    public static final composition.ComposableLambda noteText = new composition.ComposableLambda(-788949141, false, SettingsNoteLambda.INSTANCE);
    public static final composition.ComposableLambda footerText = new composition.ComposableLambda(-1711529338, false, SettingsFooterLambda.INSTANCE);
}
