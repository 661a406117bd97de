package compat

import android.os.Build
import android.view.inputmethod.InputConnection
import android.view.inputmethod.SurroundingText

/** The field's text around the cursor in one call, where the system has it (API 31 on); null before. */
object SurroundingTextRequestCompat {
    @JvmStatic
    fun getSurroundingText(connection: InputConnection, beforeLength: Int, afterLength: Int): SurroundingText? =
        if (Build.VERSION.SDK_INT >= 31) connection.getSurroundingText(beforeLength, afterLength, 0) else null
}
