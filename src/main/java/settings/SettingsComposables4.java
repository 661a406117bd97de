/*
 * Holds twenty a_2 wrappers, built once when the class is initialized, each around one singleton
 * content lambda with its own int key and false. Several field names do not match the class they
 * wrap, so the static block, not the field name, tells which content a field holds.
 */
package settings;

import X.a_2;

public final class SettingsComposables4 {
    /**
     * Every field is final and set exactly once in the static block below.
     */
    public static final a_2 headerContent;
    public static final a_2 rowTitleContent;
    public static final a_2 okButtonContent;
    public static final a_2 cancelButtonContent;
    public static final a_2 subtitleContent;
    public static final a_2 footerContent;
    public static final a_2 summaryContent;
    public static final a_2 ellipsisContent;
    public static final a_2 labelContent;
    public static final a_2 bodyContent;
    public static final a_2 captionContent;
    public static final a_2 iconLabelContent;
    public static final a_2 hintContent;
    public static final a_2 tooltipContent;
    public static final a_2 dividerContent;
    public static final a_2 emptyStateContent;
    public static final a_2 linkContent;
    public static final a_2 placeholderContent;
    public static final a_2 switchLabelContent;
    public static final a_2 versionContent;

    // Each composable lambda is wrapped with its fixed group key.
    static {
        // Reading each INSTANCE field here initializes that content class first if it has not been
        // initialized already.
        HeaderContent headerInstance = HeaderContent.INSTANCE;
        // The wrapped lambdas are mixed: some implement Function3 and take a scope, others such as
        // TitleSectionContent and VersionContent implement Function2.
        headerContent = new a_2(295505658, false, headerInstance);
        RowTitleContent rowTitleInstance = RowTitleContent.INSTANCE;
        rowTitleContent = new a_2(-290724484, false, rowTitleInstance);
        OkButtonContent okButtonInstance = OkButtonContent.INSTANCE;
        // The lambda behind okButtonContent uses the platform id android.R.string.ok rather than
        // an app resource id.
        okButtonContent = new a_2(352023179, false, okButtonInstance);
        CancelButtonContent cancelButtonInstance = CancelButtonContent.INSTANCE;
        cancelButtonContent = new a_2(-1102426588, false, cancelButtonInstance);
        SubtitleContent subtitleInstance = SubtitleContent.INSTANCE;
        subtitleContent = new a_2(-666124286, false, subtitleInstance);
        FooterContent footerInstance = FooterContent.INSTANCE;
        footerContent = new a_2(1766988123, false, footerInstance);
        SummaryContent summaryInstance = SummaryContent.INSTANCE;
        summaryContent = new a_2(1079778155, false, summaryInstance);
        SummaryValueContent summaryValueInstance = SummaryValueContent.INSTANCE;
        // ellipsisContent wraps SummaryValueContent, whose code matches SummaryContent above; the
        // lambda with the literal ellipsis character sits in placeholderContent.
        ellipsisContent = new a_2(-367290779, false, summaryValueInstance);
        VersionLabelContent versionLabelInstance = VersionLabelContent.INSTANCE;
        labelContent = new a_2(1847092839, false, versionLabelInstance);
        BodyContent bodyInstance = BodyContent.INSTANCE;
        bodyContent = new a_2(1383744237, false, bodyInstance);
        CaptionContent captionInstance = CaptionContent.INSTANCE;
        captionContent = new a_2(521995973, false, captionInstance);
        IconLabelContent iconLabelInstance = IconLabelContent.INSTANCE;
        iconLabelContent = new a_2(2084722961, false, iconLabelInstance);
        TitleLabelContent titleLabelInstance = TitleLabelContent.INSTANCE;
        // hintContent wraps TitleLabelContent, which reads id 2131821763 in the label style.
        hintContent = new a_2(1861876217, false, titleLabelInstance);
        TitleSectionContent titleSectionInstance = TitleSectionContent.INSTANCE;
        // tooltipContent wraps TitleSectionContent, a two-argument lambda with no scope.
        tooltipContent = new a_2(319595392, false, titleSectionInstance);
        DividerContent dividerInstance = DividerContent.INSTANCE;
        dividerContent = new a_2(-1894263535, false, dividerInstance);
        BodyTextContent bodyTextInstance = BodyTextContent.INSTANCE;
        // emptyStateContent wraps BodyTextContent, while EmptyStateContent itself goes into
        // linkContent just below.
        emptyStateContent = new a_2(-2135960848, false, bodyTextInstance);
        EmptyStateContent emptyStateInstance = EmptyStateContent.INSTANCE;
        linkContent = new a_2(1013931272, false, emptyStateInstance);
        EllipsisContent ellipsisInstance = EllipsisContent.INSTANCE;
        // placeholderContent wraps EllipsisContent, which passes a literal character instead of a
        // resource lookup.
        placeholderContent = new a_2(671047463, false, ellipsisInstance);
        LabelContent labelInstance = LabelContent.INSTANCE;
        switchLabelContent = new a_2(1168074855, false, labelInstance);
        VersionContent versionInstance = VersionContent.INSTANCE;
        // versionContent wraps VersionContent, which calls G1_2.b rather than I5.b.
        versionContent = new a_2(-323084562, false, versionInstance);
    }
}
