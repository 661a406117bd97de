/*
 * Runs one of seven small callbacks chosen by kind, each reading the argument p together with the
 * two captured values target and argument. The branches check word membership, record a section's
 * scroll offset, turn a failed settings plan into a dialog action, save an appearance change,
 * reopen a pack notice on a new route, match a catalog entry, or append a numbered picker
 * candidate. For the picker, the shared IntRef counter is read and then advanced, so successive
 * picks get consecutive numbers.
 */
package decode

import android.net.Uri
import android.util.Log
import androidx.compose.runtime.MutableState
import app.lorritec.keyboard.BackupRestoreManager
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.theme.AppAppearanceMode
import app.settings.backup.ExceptionDialogAction
import app.settings.backup.SettingsActionHandler
import catalog.Catalog
import catalog.CatalogEntry
import kotlin.jvm.internal.Ref
import packs.LearnedDataPlaceholder
import picker.PickerItem
import picker.PickerModel
import settings.PackNoticeViewer
import app.lorritec.settings.PreferenceWriter
import app.lorritec.settings.scrollOffset
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap

class FilterCallback(
    val target: Any?,
    val kind: Int,
    val argument: Any?,
) : (Any?) -> Any? {

    override fun invoke(p: Any?): Any? = when (kind) {
        // The lazy set is only built when the map has no such key, because || stops at the first
        // true.
        0 -> {
            val word = p as String
            (target as LinkedHashMap<*, *>).containsKey(word) || ((argument as Lazy<*>).value as HashSet<*>).contains(word)
        }
        1 -> { val coords = p as u0.p_2
            val nav = target as SettingsActivity
            val off = scrollOffset(nav, coords)
            nav.sectionOffsets[argument as String] = off
            Unit
        }
        2 -> { val e = p as Exception
            // A decrypt failure keeps the password characters and the source Uri, while any other
            // exception is logged and wrapped in a plain dialog action.
            if (e is BackupRestoreManager.BackupDecryptException) SettingsActionHandler(e, target as CharArray, argument as Uri, 0)
            else { Log.e("SettingsActivity", "Build settings plan failed", e)
                ExceptionDialogAction(e, 0) }
        }
        3 -> { val mode = p as AppAppearanceMode
                // Choosing the mode already held in target writes nothing.
                if (mode != target) PreferenceWriter.putString(argument as SettingsActivity, "app_appearance", mode.prefValue)
                Unit }
        4 -> { val route = p as String
                val open = argument as MutableState<PackNoticeViewer?>
                val t = target as LearnedDataPlaceholder
                // Only a viewer already open for this pack is replaced; a null viewer or one for a
                // different pack is left alone.
                if (open.value?.packName == t.code) open.value = PackNoticeViewer(t.code, true, route)
                Unit }
        5 -> { val hit = p as CatalogEntry
                // The entry matches only if its source equals target and the key built from its id
                // and version equals argument.
                hit.source == target as String && Catalog.keyFor(hit.id, hit.version) == argument as String }
        else -> { val pick = p as PickerItem
                (target as ArrayList<Any?>).add(PickerModel.Candidate(pick, (argument as Ref.IntRef).element++))
                Unit }
    }
        }
