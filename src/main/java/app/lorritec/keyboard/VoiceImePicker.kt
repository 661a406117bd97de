package app.lorritec.keyboard

import android.app.AlertDialog
import android.inputmethodservice.InputMethodService
import android.view.WindowManager
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import android.view.inputmethod.InputMethodSubtype

/** The other voice input methods the voice key can switch to, as the picker dialog lists them. */
object VoiceImePicker {
    /** What the dialog does for its extra first row, the default voice input. */
    class PickerCallbacks(@JvmField val onDefaultChosen: () -> Unit)

    /** One input method, with its voice subtype when it has one. */
    class Candidate(@JvmField val info: InputMethodInfo, @JvmField val subtype: InputMethodSubtype?) {
        /** The id, and the subtype's hash code when there is a subtype: "id" or "id:hash". */
        fun persistKey(): String = if (subtype == null) info.id else info.id + ":" + subtype.hashCode()
    }

    /** The candidates' keys, one a line, so a later pick can tell which methods are new. */
    @JvmStatic
    fun encodeKnown(candidates: List<*>): String = candidates.joinToString("\n") { (it as Candidate).persistKey() }

    /** The enabled input methods' voice subtypes. */
    @JvmStatic
    fun candidates(imm: InputMethodManager): ArrayList<Candidate> = ArrayList(imm.enabledInputMethodList.flatMap { info ->
        (0 until info.subtypeCount).map { info.getSubtypeAt(it) }.filter { it.mode == "voice" }.map { Candidate(info, it) }
    })

    /** Switches to the voice input method used last (or the only one); asks which one when [choose] or none is remembered. */
    @JvmStatic
    fun switchOrPick(service: InputMethodService, choose: Boolean) {
        val list = candidates(service.getSystemService(InputMethodManager::class.java))
        if (list.isEmpty()) return
        val prefs = DirectBootAwarePreferences.get_shared_preferences(service)
        val listener = VoiceImeSwitchListener(false, PickerCallbacks {}, list, prefs, service)
        val last = list.indexOfFirst { it.persistKey() == prefs.getString("voice_ime_last_used", null) }
        if (!choose && (last >= 0 || list.size == 1)) return listener.onClick(null, maxOf(last, 0))
        val dialog = AlertDialog.Builder(service)
            .setItems(list.map { it.info.loadLabel(service.packageManager) }.toTypedArray(), listener).create()
        // A dialog of the keyboard's window
        service.window?.window?.attributes?.token?.let { token ->
            dialog.window?.attributes?.token = token
            dialog.window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG)
        }
        dialog.show()
    }
}
