/*
 * Holds six shared composables, sectionOne through sectionSix, each created once in the static
 * initializer around the INSTANCE of its matching SettingsSection*Lambda class. Each entry gets
 * its own first constructor argument and false as the second, and every later read returns the
 * same object.
 */
package settings;

import composable.ComposableFunction;

public final class SettingsComposables {
    public static final ComposableFunction sectionOne;
    public static final ComposableFunction sectionTwo;
    public static final ComposableFunction sectionThree;
    public static final ComposableFunction sectionFour;
    public static final ComposableFunction sectionFive;
    public static final ComposableFunction sectionSix;
    static {
        sectionOne = new ComposableFunction(18451241, false, SettingsSectionOneLambda.INSTANCE);
        sectionTwo = new ComposableFunction(-904716185, false, SettingsSectionTwoLambda.INSTANCE);
        sectionThree = new ComposableFunction(-210994942, false, SettingsSectionThreeLambda.INSTANCE);
        sectionFour = new ComposableFunction(-796500172, false, SettingsSectionFourLambda.INSTANCE);
        sectionFive = new ComposableFunction(1083398505, false, SettingsSectionFiveLambda.INSTANCE);
        sectionSix = new ComposableFunction(633992845, false, SettingsSectionSixLambda.INSTANCE);
    }
}
