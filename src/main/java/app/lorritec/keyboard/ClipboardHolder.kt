package app.lorritec.keyboard

import android.content.ClipboardManager
import android.content.Context

/** The listeners of the system clipboard (one per process, [INSTANCE.get]): each is told of every primary clip change. */
class ClipboardHolder private constructor(context: Context) : ListenerRegistry() {
    init {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)
            ?.addPrimaryClipChangedListener { notifyListeners() }
    }

    companion object INSTANCE {
        @Volatile private var holder: ClipboardHolder? = null

        fun get(context: Context): ClipboardHolder = holder ?: synchronized(this) {
            holder ?: ClipboardHolder(context.applicationContext ?: context).also { holder = it }
        }
    }
}
