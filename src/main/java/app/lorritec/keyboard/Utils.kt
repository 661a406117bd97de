package app.lorritec.keyboard

import android.app.Dialog
import android.os.IBinder
import android.view.WindowManager
import java.io.InputStream

/** Helpers of the keyboard's views. */
object Utils {
    /** Shows a dialog over the keyboard's window, which has no activity of its own. */
    @JvmStatic
    fun show_dialog_on_ime(dialog: Dialog, token: IBinder?) {
        val window = dialog.window
        if (window != null) {
            val lp = window.attributes
            lp.token = token
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG
            window.attributes = lp
            window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }
        dialog.show()
    }

    /** The whole stream as UTF-8 text. */
    @JvmStatic
    fun read_all_utf8(input: InputStream): String = input.readBytes().toString(Charsets.UTF_8)
}
