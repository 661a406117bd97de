package compat2

import android.os.Build
import android.view.inputmethod.InputConnection
import android.view.inputmethod.SurroundingText

/** The text around the cursor in one call, from API 31; null before it or when the field does not answer. */
object SurroundingTextCompat {
    @JvmStatic
    fun getSurroundingText(conn: InputConnection): SurroundingText? =
        if (Build.VERSION.SDK_INT >= 31) conn.getSurroundingText(128, 128, 0) else null
}
