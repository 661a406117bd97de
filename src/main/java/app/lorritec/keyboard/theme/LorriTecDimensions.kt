package app.lorritec.keyboard.theme

import androidx.compose.ui.unit.Dp

/**
 * LorriTecDimens for Kotlin callers: the Java class keeps each size behind an instance getter in
 * plain floats, these are the same sizes in Dp. Callers import it under the name LorriTecDimens.
 */
object LorriTecDimensions {
    private val d = LorriTecDimens.INSTANCE
    val touchTarget: Dp get() = Dp(d.getTouchTarget_D9Ej5fM())
    val gutterSettings: Dp get() = Dp(d.getGutterSettings_D9Ej5fM())
    val gutterLauncher: Dp get() = Dp(d.getGutterLauncher_D9Ej5fM())
    val cardPadding: Dp get() = Dp(d.getCardPadding_D9Ej5fM())
    val sectionGap: Dp get() = Dp(d.getSectionGap_D9Ej5fM())
    val groupGap: Dp get() = Dp(d.getGroupGap_D9Ej5fM())
    val rowMinHeight: Dp get() = Dp(d.getRowMinHeight_D9Ej5fM())
    val rowMinHeightTwoLine: Dp get() = Dp(d.getRowMinHeightTwoLine_D9Ej5fM())
    val sectionHeaderMinHeight: Dp get() = Dp(d.getSectionHeaderMinHeight_D9Ej5fM())
    val searchFieldHeight: Dp get() = Dp(d.getSearchFieldHeight_D9Ej5fM())
    val ctaHeight: Dp get() = Dp(d.getCtaHeight_D9Ej5fM())
    val iconBadge: Dp get() = Dp(d.getIconBadge_D9Ej5fM())
    val icon: Dp get() = Dp(d.getIcon_D9Ej5fM())
    val iconInBadge: Dp get() = Dp(d.getIconInBadge_D9Ej5fM())
    @get:JvmName("getCardPaddingAlias")
    val CardPadding: Dp get() = cardPadding
    @get:JvmName("getGutterSettingsAlias")
    val GutterSettings: Dp get() = gutterSettings
    @get:JvmName("getSectionGapAlias")
    val SectionGap: Dp get() = sectionGap
}
