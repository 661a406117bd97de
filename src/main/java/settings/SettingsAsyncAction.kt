/*
 * The no-argument counterpart of SettingsActionHandler, with the branch number choosing among four
 * actions using captured values. Branch 0 shows a notice viewer at once, loads the notice text in
 * the activity's lifecycleScope, and then replaces the state. Branch 1 returns a string read
 * through Config. Branch 2 puts a GIF file on the clipboard as a FileProvider Uri. The last branch
 * clears a theme color role with ThemeSpecEdits and passes the resulting spec on.
 */
package settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.SharedPreferences
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import app.lorritec.keyboard.Config
import app.lorritec.keyboard.KeyboardSizeListener
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.theme.ThemeColorRole
import app.lorritec.keyboard.theme.ThemeSpec
import app.lorritec.keyboard.theme.ThemeSpecEdits
import app.gif.Gif
import java.io.File
import kotlinx.coroutines.launch
import notices.NoticeEntry
import notices.NoticeRepository

class SettingsAsyncAction(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val branch: Int,
) : Function0<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (branch) {
            0 -> {
                val entry = first as NoticeEntry
                // The viewer with null text is published first, so the notice title shows before
                // loading finishes.
                val viewer = PackNoticeViewer(entry.title, false, null)

                val state = third as MutableState<PackNoticeViewer>
                state.value = viewer
                val onLoaded = { notice: String? ->
                    state.value = PackNoticeViewer(entry.title, false, notice)
                }
                val companion = NoticeRepository.Companion
                val activity = second as SettingsActivity
                val repository = companion.getInstance(activity)
                // The load runs in the activity's lifecycleScope. If that scope is cancelled
                // first, onLoaded never runs and the null-text viewer stays in place.
                activity.lifecycleScope.launch {
                    onLoaded(repository.loadNotice(entry.path))
                }
                return Unit
            }
            1 -> {
                val s = third as String
                // The third captured string is passed to Config.readString after the preferences
                // and the key.
                return Config.Companion.readString(first as SharedPreferences, second as String, s)
            }
            2 -> {
                val actions = first as KeyboardSizeListener
                val file = second as File
                val gif = third as Gif
                try {
                    val context = actions.context
                    // The authority is the package name plus ".fileprovider". getUriForFile throws
                    // when the file is outside the provider's configured paths, and the catch
                    // below handles that.
                    val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
                    val data = ClipData.newUri(context.contentResolver, gif.title, uri)
                    val systemService = context.getSystemService("clipboard")
                    (systemService as ClipboardManager).setPrimaryClip(data)
                    actions.service.showSuggestionBarMessage(context.getString(2131822175))
                } catch (e: Exception) {
                    Log.e("KeyboardReceiver", "Copy GIF failed: " + e.message)
                }
                return Unit
            }
            else -> {
                val edits = ThemeSpecEdits
                val mode = ThemeSpecEdits.Mode.BOTH
                val code = second as ThemeSpec
                val role = third as ThemeColorRole
                // null is passed as the color for the given role with Mode.BOTH, and the resulting
                // spec is handed to the callback.
                val spec = edits.withColor(code, mode, role, null)
                (first as Function1<ThemeSpec, Unit>).invoke(spec)
                return Unit
            }
        }
    }
}
