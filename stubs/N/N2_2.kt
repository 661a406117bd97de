// Stand-in for Jetpack Compose material3's OutlinedTextFieldDefaults.colors (androidx.compose.material3) under its
// shortened compiled-form name N.N2_2: d(text, container, cursor, border, label colours as packed longs ...).
package N

import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.ui.graphics.Color

object N2_2 {
    /** The object itself, as the compiled form reads it. */
    @JvmField val a: N2_2 = this

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun d(focusedText: Long, unfocusedText: Long, focusedContainer: Long, unfocusedContainer: Long, cursor: Long,
          focusedBorder: Long, unfocusedBorder: Long, a: Long, b: Long, c: Long, d: Long, focusedLabel: Long,
          unfocusedLabel: Long, composer: androidx.compose.runtime.Composer, changed: Int): TextFieldColors =
        OutlinedTextFieldDefaults.colors(focusedTextColor = Color(focusedText.toULong()),
            unfocusedTextColor = Color(unfocusedText.toULong()), cursorColor = Color(cursor.toULong()))
}
