package app.lorritec.keyboard

import android.content.Context

/** Whether the keyboard may read the clipboard (for paste); one policy per process. */
class ClipboardPolicy private constructor() {
    @Volatile @JvmField var blocked: Boolean = false

    fun isBlocked(): Boolean = blocked

    companion object {
        private val instance = ClipboardPolicy()

        @JvmStatic
        fun getInstance(context: Context): ClipboardPolicy = instance
    }
}
