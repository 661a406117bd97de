package app.lorritec.keyboard

import android.content.Context
import android.net.Uri
import app.lorritec.keyboard.theme.CustomTheme

/** Selects the custom theme: marks it selected and hands its id and name to the screen's navigateTo. */
class CustomThemeSelectAction(
    val themeId: String,
    val onThemeSelected: Function2<Any?, Any?, Any?>,
    val theme: CustomTheme,
    val selectedTheme: P.c0_2<String>,
) : () -> Unit {
    override fun invoke() {
        selectedTheme.value = themeId
        onThemeSelected.invoke(themeId, theme.name)
    }
}

/** Opens the editor on the custom theme. */
class CustomThemeEditAction(val theme: CustomTheme, val editing: P.c0_2<CustomTheme?>) : () -> Unit {
    override fun invoke() {
        editing.value = theme
    }
}

/** Asks to delete the custom theme: the screen's confirmation dialog opens for its id. */
class CustomThemeDeleteAction(val theme: CustomTheme, val pendingDelete: P.c0_2<String>) : () -> Unit {
    override fun invoke() {
        pendingDelete.value = theme.id
    }
}

/** Exports the custom theme as XML through the document launcher. */
class CustomThemeExportAction(
    val themeId: String,
    val theme: CustomTheme,
    val context: Context,
    val launcher: c.j_2<*, *>,
    val xmlState: P.c0_2<String?>,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        ThemeSettingsUi.exportThemeXml(context, launcher as c.j_2<String, Uri>, xmlState as P.c0_2<String>, themeId, theme.name)
    }
}
