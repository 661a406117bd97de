/*
 * Wraps one of two deferred actions as a no-argument function object, so it can be handed directly
 * to a handler such as onLongClick. Each secondary constructor picks a mode by setting kind and
 * fills only the fields that mode reads. Mode 0 builds a version text from a title, a header and
 * optional commit and date properties, copies it to the clipboard and shows a toast. The other
 * mode forwards a theme id, context, launcher, state and title to ThemeSettingsUi.exportThemeXml.
 */
package app.lorritec.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import app.lorritec.keyboard.ThemeSettingsActivity.LookTheme
import app.lorritec.keyboard.ThemeSettingsUi
import androidx.compose.runtime.MutableState
import launcher.ExportLauncher
import java.util.Properties

class VersionCopyAction private constructor() :
    Function0<Unit> {

    /**
     * Mode selector: 0 means the clipboard copy, and any other value falls into the export branch
     * of invoke.
     */
    private var kind = -1
    private var title: String = ""
    private var header: String = ""
    private var properties: Properties? = null
    private var message: String = ""
    private var context: Context? = null
    private var lookTheme: LookTheme? = null
    private var state: MutableState<Any?>? = null
    private var launcher: ExportLauncher? = null

    constructor(
        title: String,
        header: String,
        properties: Properties,
        context: Context,
        message: String
    ) : this() {
        kind = 0
        this.title = title
        this.header = header
        this.properties = properties
        this.context = context
        this.message = message
    }

    constructor(
        lookTheme: LookTheme,
        title: String,
        context: Context,
        launcher: ExportLauncher,
        state: MutableState<Any?>
    ) : this() {
        kind = 1
        this.lookTheme = lookTheme
        this.title = title
        this.context = context
        this.launcher = launcher
        this.state = state
    }

    override fun invoke() {
        when (kind) {
            0 -> {
                // Only the first constructor sets kind to 0, and it always stores properties, so
                // this assertion holds for that path.
                val p = properties!!
                val commit = p.getProperty("commit")
                val date = p.getProperty("date")
                // Example: title "T", header "H", commit "C" and no date give "T\nH\nC". A missing
                // property is skipped together with its newline.
                val text = buildString {
                    append(title)
                    append('\n')
                    append(header)
                    if (commit != null) {
                        append("\n")
                        append(commit)
                    }
                    if (date != null) {
                        append("\n")
                        append(date)
                    }
                }
                val ctx = context!!
                val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip label is a string resource resolved through the stored context.
                val clip = ClipData.newPlainText(
                    ctx.getString(2131820660),
                    text
                )
                clipboard.setPrimaryClip(clip)
                // The toast text is the message given to the first constructor.
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show()
            }
            else -> {
                // This branch relies on the second constructor having set lookTheme, context,
                // launcher and state; the !! assertions throw if any is still null.
                val lookId = lookTheme!!.id
                ThemeSettingsUi.exportThemeXml(
                    context!!,
                    launcher!!,
                    @Suppress("UNCHECKED_CAST") (state as P.c0_2<String>),
                    lookId,
                    title
                )
            }
        }
    }
}
