/*
 * Holds four ComposableFunction wrappers around stateless content singletons, each with its own
 * fixed int key and false, created once at class initialization.
 */
package app.lorritec.settings;

import lambdas.ComposableFunction;

/** Composable content lambdas for the reset entry of the settings. */
public final class SettingsComposables {

    /**
     * labelText and iconButton use the same string resource id, one as visible text and the other
     * as the icon description.
     */
    public static final ComposableFunction labelText = new ComposableFunction(-482754303, false, LabelTextContent.INSTANCE);
    public static final ComposableFunction iconButton = new ComposableFunction(1434974916, false, IconButtonContent.INSTANCE);
    public static final ComposableFunction descriptionText = new ComposableFunction(395879400, false, DescriptionTextContent.INSTANCE);
    public static final ComposableFunction outlineIcon = new ComposableFunction(317889129, false, OutlineIconContent.INSTANCE);
}
