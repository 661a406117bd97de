/*
 * Holds five shared composables, dialogOne through dialogFive, each created once in the static
 * initializer around the INSTANCE of its matching SettingsDialog*Lambda class. Each gets its own
 * first constructor argument and false as the second.
 */
package settings;

import composable.ComposableFunction;

public final class SettingsDialogComposables {
    public static final ComposableFunction dialogOne;
    public static final ComposableFunction dialogTwo;
    public static final ComposableFunction dialogThree;
    public static final ComposableFunction dialogFour;
    public static final ComposableFunction dialogFive;
    static {
        dialogOne = new ComposableFunction(71260990, false, SettingsDialogOneLambda.INSTANCE);
        dialogTwo = new ComposableFunction(-419032199, false, SettingsDialogTwoLambda.INSTANCE);
        dialogThree = new ComposableFunction(151239607, false, SettingsDialogThreeLambda.INSTANCE);
        dialogFour = new ComposableFunction(1752040402, false, SettingsDialogFourLambda.INSTANCE);
        dialogFive = new ComposableFunction(2037176305, false, SettingsDialogFiveLambda.INSTANCE);
    }
}
