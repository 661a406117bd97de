/*
 * Holds eight ComposableFunction wrappers, each pairing a fixed int key and false with one of the
 * stateless content singletons; they are created once when the class initializes, so all callers
 * share them.
 */
package app.lorritec.settings;

import lambdas.ComposableFunction;

/** Composable content lambdas used by the settings screens. */
public final class FaqComposables {

    /**
     * The keys are distinct within this class and from those in SettingsComposables; headerText
     * and emptyText wrap classes that pass the same resource id and arguments, so the two draw
     * alike.
     */
    public static final ComposableFunction headerText = new ComposableFunction(-659424476, false, HeaderTextContent.INSTANCE);
    public static final ComposableFunction reloadButton = new ComposableFunction(751523036, false, ReloadButtonContent.INSTANCE);
    public static final ComposableFunction subtitleText = new ComposableFunction(-225691123, false, SubtitleTextContent.INSTANCE);
    public static final ComposableFunction backIcon = new ComposableFunction(672635571, false, BackIconContent.INSTANCE);
    public static final ComposableFunction forwardIcon = new ComposableFunction(1615876636, false, ForwardIconContent.INSTANCE);
    public static final ComposableFunction iconContent = new ComposableFunction(931250399, false, IconBoxContent.INSTANCE);
    public static final ComposableFunction emptyText = new ComposableFunction(1799954185, false, EmptyTextContent.INSTANCE);
    public static final ComposableFunction footerText = new ComposableFunction(-1582486128, false, FooterTextContent.INSTANCE);
}
