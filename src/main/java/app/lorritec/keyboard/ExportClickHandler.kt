package app.lorritec.keyboard

import android.content.Context
import android.net.Uri
import app.lorritec.keyboard.theme.ThemeProvider

/**
 * BackupPanelContent's export button: writes the panel's content map (one `category=content` line each, under the
 * app's name) into [draft], closes the expanded part and asks [exportLauncher] for a file named by the query (else by
 * the subtitle or the app's name); the launcher's result writes the draft out. With the "Clear" option on, the query
 * is cleared once the export is asked for.
 */
class ExportClickHandler(
    val context: Context,
    val appName: String,
    val contentMap: Map<BackupCategory, Na.a_2>,
    val subtitle: String?,
    val themeProvider: ThemeProvider,
    val exportLauncher: c.j_2<String, Uri?>,
    val queryState: P.c0_2<String>,
    val toggleState: P.c0_2<Boolean>,
    val draft: P.c0_2<String?>,
    val expandedState: P.c0_2<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        val fileName = queryState.value.trim().ifEmpty { subtitle ?: appName }
        draft.value = buildString {
            append(appName).append('\n')
            for ((category, content) in contentMap) append(category.name).append('=').append(content).append('\n')
        }
        expandedState.value = false
        exportLauncher.J(fileName)
        if (toggleState.value) queryState.value = ""
    }
}
