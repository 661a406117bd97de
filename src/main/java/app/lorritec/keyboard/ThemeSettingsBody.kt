package app.lorritec.keyboard

import android.content.Context
import android.net.Uri

/** The theme list's look cards: one look of ThemeSettingsActivity's look lists, shown like any theme option. */
object ThemeSettingsBody {
    /**
     * The card of [look]: its keyboard preview in the look's colours, selected when it is the current theme; a click
     * selects it and hands its id and name to [navigateTo].
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun lookSection(
        isSystemNight: Boolean,
        navigateTo: Function2<*, *, *>,
        trueBlack: P.c0_2<*>,
        context: Context,
        currentTheme: P.c0_2<*>,
        exportLauncher: c.j_2<*, *>,
        exportXml: P.c0_2<*>,
        look: ThemeSettingsActivity.LookTheme,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) {
        val select = navigateTo as Function2<Any?, Any?, Any?>
        ThemeSettingsUi.ThemeListContent.themeOptionItem(isSystemNight, { id: String, name: String -> select(id, name); Unit },
            trueBlack as P.c0_2<Boolean>, context, currentTheme as P.c0_2<String>, exportLauncher as c.j_2<String, Uri>,
            exportXml as P.c0_2<String>, ThemeSettingsActivity.ThemeOption(look.id, look.nameRes, look.descriptionRes),
            composer as P.i_2, 0)
    }
}
