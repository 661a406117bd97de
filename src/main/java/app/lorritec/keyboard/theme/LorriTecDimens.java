/*
 * Holds fixed layout sizes as static floats: gutters, gaps, row and bar heights, and icon sizes,
 * each read through its own getter. Seven of them have no literal of their own. The static block
 * copies those seven from other entries, so they follow those entries whenever they change.
 */
package app.lorritec.keyboard.theme;

public final class LorriTecDimens {
  public static final int $stable = 0;
  public static final LorriTecDimens INSTANCE = new LorriTecDimens();
  private static final float TouchTarget = 48;
  private static final float GutterSettings = 16;
  private static final float GutterLauncher = 24;
  private static final float CardPadding;
  private static final float SectionGap = 12;
  private static final float GroupGap;
  private static final float RowMinHeight = 56;
  private static final float RowMinHeightTwoLine = 72;
  private static final float SectionHeaderMinHeight = 64;
  private static final float TopBarHeight;
  private static final float SearchFieldHeight;
  private static final float CtaHeight;
  private static final float IconBadge = 40;
  private static final float Icon;
  private static final float IconInBadge = 22;
  private static final float NavRowDividerInset;

  static {
    // After the block runs, the copied entries hold CardPadding 16, GroupGap 24, TopBarHeight 64,
    // SearchFieldHeight 56, CtaHeight 56, Icon 24 and NavRowDividerInset 72.
    CardPadding = GutterSettings;
    GroupGap = GutterLauncher;
    TopBarHeight = SectionHeaderMinHeight;
    SearchFieldHeight = RowMinHeight;
    // This reads SearchFieldHeight, so it has to stay after the line above; Java rejects reading a
    // blank final before it is assigned. CtaHeight therefore follows RowMinHeight through two
    // steps.
    CtaHeight = SearchFieldHeight;
    // Icon follows GutterLauncher through GroupGap, so widening the launcher gutter also enlarges
    // the icon size.
    Icon = GroupGap;
    // Changing RowMinHeightTwoLine also moves this inset.
    NavRowDividerInset = RowMinHeightTwoLine;
  }

  private LorriTecDimens() {
  }

  public final float getTouchTarget_D9Ej5fM() {
        return TouchTarget;
    }

  public final float getGutterSettings_D9Ej5fM() {
        return GutterSettings;
    }

  public final float getGutterLauncher_D9Ej5fM() {
        return GutterLauncher;
    }

  public final float getCardPadding_D9Ej5fM() {
        return CardPadding;
    }

  public final float getSectionGap_D9Ej5fM() {
        return SectionGap;
    }

  public final float getGroupGap_D9Ej5fM() {
        return GroupGap;
    }

  public final float getRowMinHeight_D9Ej5fM() {
        return RowMinHeight;
    }

  public final float getRowMinHeightTwoLine_D9Ej5fM() {
        return RowMinHeightTwoLine;
    }

  public final float getSectionHeaderMinHeight_D9Ej5fM() {
        return SectionHeaderMinHeight;
    }

  public final float getTopBarHeight_D9Ej5fM() {
        return TopBarHeight;
    }

  public final float getSearchFieldHeight_D9Ej5fM() {
        return SearchFieldHeight;
    }

  public final float getCtaHeight_D9Ej5fM() {
        return CtaHeight;
    }

  public final float getIconBadge_D9Ej5fM() {
        return IconBadge;
    }

  public final float getIcon_D9Ej5fM() {
        return Icon;
    }

  public final float getIconInBadge_D9Ej5fM() {
        return IconInBadge;
    }

  public final float getNavRowDividerInset_D9Ej5fM() {
        return NavRowDividerInset;
    }
}
