/*
 * Holds one shared ComposableBlock per content lambda in this package, all built once in the
 * static initialiser when the class is first used. Each block pairs a fixed integer key with false
 * and the INSTANCE singleton of one content class. The seventeen keys are all distinct. The fields
 * fall into three kinds: two-argument lambdas with no scope, RowScope lambdas, and LazyItemScope
 * lambdas. A caller must pass each block to a slot that supplies the matching scope, or the
 * content's cast throws.
 */
package app.lorritec.keyboard;

import composable.ComposableBlock;

public final class KeyboardComposableSingletons {
    /**
     * Every field here is assigned only in the static block below. Reading any one of them
     * therefore runs the whole block first and builds all seventeen wrappers.
     */
    public static final ComposableBlock navigationIconContent;
    public static final ComposableBlock dialogBodyContent;
    /**
     * These five fields, from emptyStateTitleContent through spacerContent, wrap lambdas that cast
     * their first argument to LazyItemScope, so they belong in lazy-list item slots.
     */
    public static final ComposableBlock emptyStateTitleContent;
    public static final ComposableBlock emptyStateMessageContent;
    public static final ComposableBlock toggleLabelContent;
    public static final ComposableBlock toggleDescriptionContent;
    public static final ComposableBlock spacerContent;
    /**
     * footerTextContent and footerLinkContent wrap lambdas that expect a RowScope first.
     */
    public static final ComposableBlock footerTextContent;
    public static final ComposableBlock footerLinkContent;
    /**
     * These three fields wrap two-argument lambdas that need no scope.
     */
    public static final ComposableBlock tooltipTextContent;
    public static final ComposableBlock sectionTitleContent;
    public static final ComposableBlock sectionHeaderContent;
    /**
     * cardTitleContent expects a RowScope, while cardHeaderContent and dividerContent need no
     * scope.
     */
    public static final ComposableBlock cardTitleContent;
    public static final ComposableBlock cardHeaderContent;
    public static final ComposableBlock dividerContent;
    /**
     * iconButtonContent and dialogTitleContent expect a RowScope. iconButtonContent and
     * footerLinkContent draw the same resource id through separate wrappers with different keys.
     */
    public static final ComposableBlock iconButtonContent;
    public static final ComposableBlock dialogTitleContent;

    static {
        // Reading each INSTANCE runs that content class's own static initialiser first, so no
        // wrapper is built around null.
        NavigationIconContent navigationIconContentInstance = NavigationIconContent.INSTANCE;
        navigationIconContent = new ComposableBlock(219314957, false, navigationIconContentInstance);
        DialogBodyContent dialogBodyInstance = DialogBodyContent.INSTANCE;
        dialogBodyContent = new ComposableBlock(283363268, false, dialogBodyInstance);
        EmptyStateTitleContent emptyStateTitleInstance = EmptyStateTitleContent.INSTANCE;
        emptyStateTitleContent = new ComposableBlock(-1848329562, false, emptyStateTitleInstance);
        EmptyStateMessageContent emptyStateMessageInstance = EmptyStateMessageContent.INSTANCE;
        emptyStateMessageContent = new ComposableBlock(-1025030178, false, emptyStateMessageInstance);
        ToggleLabelContent toggleLabelInstance = ToggleLabelContent.INSTANCE;
        toggleLabelContent = new ComposableBlock(1371693377, false, toggleLabelInstance);
        ToggleDescriptionContent toggleDescriptionInstance = ToggleDescriptionContent.INSTANCE;
        toggleDescriptionContent = new ComposableBlock(828479328, false, toggleDescriptionInstance);
        SpacerContent spacerInstance = SpacerContent.INSTANCE;
        spacerContent = new ComposableBlock(1755234081, false, spacerInstance);
        FooterTextContent footerTextInstance = FooterTextContent.INSTANCE;
        footerTextContent = new ComposableBlock(1446171103, false, footerTextInstance);
        FooterLinkContent footerLinkInstance = FooterLinkContent.INSTANCE;
        footerLinkContent = new ComposableBlock(-519815651, false, footerLinkInstance);
        TooltipTextContent tooltipTextInstance = TooltipTextContent.INSTANCE;
        tooltipTextContent = new ComposableBlock(1959325752, false, tooltipTextInstance);
        SectionTitleContent sectionTitleInstance = SectionTitleContent.INSTANCE;
        sectionTitleContent = new ComposableBlock(976332375, false, sectionTitleInstance);
        SectionHeaderContent sectionHeaderInstance = SectionHeaderContent.INSTANCE;
        sectionHeaderContent = new ComposableBlock(-1249592854, false, sectionHeaderInstance);
        CardTitleContent cardTitleInstance = CardTitleContent.INSTANCE;
        cardTitleContent = new ComposableBlock(226915483, false, cardTitleInstance);
        CardHeaderContent cardHeaderInstance = CardHeaderContent.INSTANCE;
        cardHeaderContent = new ComposableBlock(-772038531, false, cardHeaderInstance);
        DividerContent dividerInstance = DividerContent.INSTANCE;
        dividerContent = new ComposableBlock(-1852335570, false, dividerInstance);
        IconButtonContent iconButtonInstance = IconButtonContent.INSTANCE;
        iconButtonContent = new ComposableBlock(557091189, false, iconButtonInstance);
        DialogTitleContent dialogTitleInstance = DialogTitleContent.INSTANCE;
        dialogTitleContent = new ComposableBlock(644035500, false, dialogTitleInstance);
    }
}
