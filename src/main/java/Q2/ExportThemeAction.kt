// A merged lambda class of the compiled form: a theme card's export writes the theme's XML
// into the export state and asks the document launcher for a file named after the theme.
package Q2

import android.content.Context
import android.net.Uri
import app.lorritec.keyboard.ThemeSettingsActivity
import app.lorritec.keyboard.theme.LayoutThemeTransfer
import app.lorritec.keyboard.theme.ThemeProvider

class ExportThemeAction(
    private val option: ThemeSettingsActivity.ThemeOption,
    private val name: String,
    private val context: Context,
    private val launcher: c.j_2<String, Uri>,
    private val xml: P.c0_2<String>,
) : () -> Unit {
    override fun invoke() {
        xml.value = LayoutThemeTransfer.themeXml(ThemeProvider.getInstance(context), option.id, name) ?: return
        launcher.J("$name.xml")
    }
}
