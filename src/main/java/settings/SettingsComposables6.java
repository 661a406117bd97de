/*
 * Nine static X.a_2 holders, each created once at class load from an integer literal, false and
 * one text-lambda singleton. Go by the lambda, not the field name: sectionHeader and sectionFooter
 * both show settings_title, switchItem shows settings_button_confirm and sliderItem shows
 * settings_button_cancel.
 */
package settings;

public final class SettingsComposables6 {
    public static final X.a_2 sectionHeader =
            new X.a_2(-740925019, false, SectionHeaderLambda.INSTANCE);
    public static final X.a_2 sectionFooter =
            new X.a_2(1557516625, false, SectionFooterLambda.INSTANCE);
    public static final X.a_2 sectionIcon =
            new X.a_2(234337679, false, SectionIconLambda.INSTANCE);
    public static final X.a_2 switchItem =
            new X.a_2(-218917974, false, SwitchItemLambda.INSTANCE);
    public static final X.a_2 sliderItem =
            new X.a_2(-880507447, false, SliderItemLambda.INSTANCE);
    public static final X.a_2 toggleItem =
            new X.a_2(-1028465566, false, ToggleItemLambda.INSTANCE);
    public static final X.a_2 tooltipItem =
            new X.a_2(1216380009, false, TooltipItemLambda.INSTANCE);
    public static final X.a_2 badgeItem =
            new X.a_2(-114081095, false, BadgeItemLambda.INSTANCE);
    public static final X.a_2 versionItem =
            new X.a_2(-1025543376, false, VersionItemLambda.INSTANCE);
}
