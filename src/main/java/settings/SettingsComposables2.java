/*
 * Creates four ComposableLambda wrappers at class load, each with its own fixed key and false as
 * its second argument. The two icon fields wrap three-argument row content and the two text fields
 * wrap two-argument content.
 */
package settings;

import composition.ComposableLambda;

public final class SettingsComposables2 {
    public static final ComposableLambda iconContentFirst;
    public static final ComposableLambda iconContentSecond;
    public static final ComposableLambda textContentFirst;
    public static final ComposableLambda textContentSecond;

    static {
        SettingsIconContentFirst settingsIconContentFirst = SettingsIconContentFirst.INSTANCE;
        // Unlike PreferenceComposables, each field here wraps the class with the matching name.
        iconContentFirst = new ComposableLambda(-188507244, false, settingsIconContentFirst);
        SettingsIconContentSecond settingsIconContentSecond = SettingsIconContentSecond.INSTANCE;
        iconContentSecond = new ComposableLambda(338886806, false, settingsIconContentSecond);
        SettingsTextContentFirst settingsTextContentFirst = SettingsTextContentFirst.INSTANCE;
        textContentFirst = new ComposableLambda(-1798821477, false, settingsTextContentFirst);
        SettingsTextContentSecond settingsTextContentSecond = SettingsTextContentSecond.INSTANCE;
        textContentSecond = new ComposableLambda(-842126676, false, settingsTextContentSecond);
    }
}
