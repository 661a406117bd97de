/*
 * Holds ten composable wrappers, each pairing a fixed key with one of the stateless content
 * singletons in this package. Reading any field first initializes this class, which initializes
 * each referenced content class so that its INSTANCE is set before it is wrapped. sectionTitle and
 * listTitle wrap bodies that load the same string resource. versionLabel wraps
 * VersionLabelContent, which offers both a two-argument and a three-argument body.
 */
package settings;

public final class SettingsComposables3 {

    public static final compose.ComposableFunction toolbarTitle = new compose.ComposableFunction(244253237, false, ToolbarTitleContent.INSTANCE);

    public static final compose.ComposableFunction versionLabel = new compose.ComposableFunction(-1079915383, false, VersionLabelContent.INSTANCE);

    public static final compose.ComposableFunction switchLabel = new compose.ComposableFunction(941677959, false, SwitchLabelContent.INSTANCE);

    public static final compose.ComposableFunction description = new compose.ComposableFunction(-441374751, false, DescriptionContent.INSTANCE);

    public static final compose.ComposableFunction sectionTitle = new compose.ComposableFunction(-981804257, false, SectionTitleContent.INSTANCE);

    public static final compose.ComposableFunction hint = new compose.ComposableFunction(-617087302, false, HintContent.INSTANCE);

    public static final compose.ComposableFunction buttonLabel = new compose.ComposableFunction(1260181593, false, ButtonLabelContent.INSTANCE);

    public static final compose.ComposableFunction iconLabel = new compose.ComposableFunction(-676830350, false, IconLabelContent.INSTANCE);

    public static final compose.ComposableFunction listTitle = new compose.ComposableFunction(-684829324, false, ListTitleContent.INSTANCE);

    public static final compose.ComposableFunction footerText = new compose.ComposableFunction(1151342586, false, FooterTextContent.INSTANCE);
}
