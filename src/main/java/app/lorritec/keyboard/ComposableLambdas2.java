/*
 * Builds twenty-seven X.a_2 wrappers once, while the class initializes. Each wraps the INSTANCE
 * singleton of one Function2 or Function3 class in this package and gets a distinct int and false
 * as its first two arguments. The first read of any field runs the whole static block, which also
 * initializes every wrapped class through its INSTANCE field. Field names do not follow the
 * wrapped class, so look up the mapping below rather than trusting the name.
 */
package app.lorritec.keyboard;

/**
 * Every field is static final, so the static block must assign each one exactly once; a field left
 * unassigned or assigned twice will not compile.
 */
public final class ComposableLambdas2 {
   public static final X.a_2 emptyStateIconLambda;
   public static final X.a_2 panelTitleLambda;
   public static final X.a_2 titleLambda;
   public static final X.a_2 toolbarIconLambda;
   public static final X.a_2 settingsIconLambda;
   public static final X.a_2 panelSubtitleLambda;
   public static final X.a_2 optionIconLambda;
   public static final X.a_2 rowTitleLambda;
   public static final X.a_2 confirmTextLambda;
   public static final X.a_2 listHeaderLambda;
   public static final X.a_2 languageIconLambda;
   public static final X.a_2 panelHintLambda;
   public static final X.a_2 rowSubtitleLambda;
   public static final X.a_2 cancelTextLambda;
   public static final X.a_2 listFooterLambda;
   public static final X.a_2 dialogTextOneLambda;
   public static final X.a_2 rowHintLambda;
   public static final X.a_2 toolbarHintLambda;
   public static final X.a_2 toggleLabelLambda;
   public static final X.a_2 toolbarTitleLambda;
   public static final X.a_2 dialogTextTwoLambda;
   public static final X.a_2 optionLabelLambda;
   public static final X.a_2 rowDescriptionLambda;
   public static final X.a_2 helpTextLambda;
   public static final X.a_2 footerItemLambda;
   public static final X.a_2 toolbarSubtitleLambda;
   public static final X.a_2 optionDescriptionLambda;

   static {
      // titleLambda is the only field whose name matches its singleton's class. Of the pairs that
      // follow, only the one for cancelTextLambda wraps a class with a similar name, and it wraps
      // ListHeader.
      TitleLabel titleLabel = TitleLabel.INSTANCE;
      titleLambda = new X.a_2(1791818252, false, titleLabel);
      EmptyStateIcon emptyStateIcon = EmptyStateIcon.INSTANCE;
      // settingsIconLambda wraps EmptyStateIcon; the SettingsIcon singleton is wrapped further
      // down by panelSubtitleLambda.
      settingsIconLambda = new X.a_2(1968146509, false, emptyStateIcon);
      ToolbarTitle toolbarTitle = ToolbarTitle.INSTANCE;
      // languageIconLambda wraps ToolbarTitle, a Function3, while LanguageIcon is wrapped by
      // panelHintLambda. Function2 and Function3 singletons go through the same X.a_2 constructor.
      languageIconLambda = new X.a_2(-1332784192, false, toolbarTitle);
      ToolbarSubtitle toolbarSubtitle = ToolbarSubtitle.INSTANCE;
      dialogTextOneLambda = new X.a_2(-727009410, false, toolbarSubtitle);
      ToolbarIcon toolbarIcon = ToolbarIcon.INSTANCE;
      dialogTextTwoLambda = new X.a_2(580596825, false, toolbarIcon);
      ToolbarHint toolbarHint = ToolbarHint.INSTANCE;
      listHeaderLambda = new X.a_2(-112492037, false, toolbarHint);
      OptionLabel optionLabel = OptionLabel.INSTANCE;
      toggleLabelLambda = new X.a_2(-802323527, false, optionLabel);
      OptionIcon optionIcon = OptionIcon.INSTANCE;
      listFooterLambda = new X.a_2(-854979692, false, optionIcon);
      OptionDescription optionDescription = OptionDescription.INSTANCE;
      panelTitleLambda = new X.a_2(-1199895437, false, optionDescription);
      SettingsIcon settingsIcon = SettingsIcon.INSTANCE;
      panelSubtitleLambda = new X.a_2(-266165882, false, settingsIcon);
      LanguageIcon languageIcon = LanguageIcon.INSTANCE;
      panelHintLambda = new X.a_2(-687695221, false, languageIcon);
      DialogTextOne dialogTextOne = DialogTextOne.INSTANCE;
      // emptyStateIconLambda wraps DialogTextOne, not EmptyStateIcon.
      emptyStateIconLambda = new X.a_2(-1230045370, false, dialogTextOne);
      DialogTextTwo dialogTextTwo = DialogTextTwo.INSTANCE;
      confirmTextLambda = new X.a_2(-131971857, false, dialogTextTwo);
      ListHeader listHeader = ListHeader.INSTANCE;
      cancelTextLambda = new X.a_2(2065094622, false, listHeader);
      ToggleLabel toggleLabel = ToggleLabel.INSTANCE;
      helpTextLambda = new X.a_2(1499029303, false, toggleLabel);
      ListFooter listFooter = ListFooter.INSTANCE;
      footerItemLambda = new X.a_2(1052378447, false, listFooter);
      PanelTitle panelTitle = PanelTitle.INSTANCE;
      rowTitleLambda = new X.a_2(-766072596, false, panelTitle);
      PanelSubtitle panelSubtitle = PanelSubtitle.INSTANCE;
      rowSubtitleLambda = new X.a_2(1715647523, false, panelSubtitle);
      PanelHint panelHint = PanelHint.INSTANCE;
      rowDescriptionLambda = new X.a_2(1818124516, false, panelHint);
      ConfirmText confirmText = ConfirmText.INSTANCE;
      rowHintLambda = new X.a_2(1855037900, false, confirmText);
      CancelText cancelText = CancelText.INSTANCE;
      // toolbarTitleLambda wraps CancelText; the ToolbarTitle singleton sits in
      // languageIconLambda.
      toolbarTitleLambda = new X.a_2(912747156, false, cancelText);
      HelpText helpText = HelpText.INSTANCE;
      toolbarSubtitleLambda = new X.a_2(-287032044, false, helpText);
      FooterItem footerItem = FooterItem.INSTANCE;
      toolbarIconLambda = new X.a_2(-122540464, false, footerItem);
      RowTitle rowTitle = RowTitle.INSTANCE;
      toolbarHintLambda = new X.a_2(399582471, false, rowTitle);
      RowSubtitle rowSubtitle = RowSubtitle.INSTANCE;
      optionLabelLambda = new X.a_2(651037101, false, rowSubtitle);
      RowDescription rowDescription = RowDescription.INSTANCE;
      optionIconLambda = new X.a_2(268015606, false, rowDescription);
      RowHint rowHint = RowHint.INSTANCE;
      // Every field has the same type X.a_2, so the compiler accepts any singleton or int in any
      // slot. When editing, check the field-to-class pairing and that the int stays distinct by
      // hand.
      optionDescriptionLambda = new X.a_2(1127185321, false, rowHint);
   }
}
