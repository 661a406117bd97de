/*
 * Reads a stored keyboard height for portrait or landscape, prefers a separate unfolded value when
 * one is asked for and stored, and clamps the result to TuningRanges.pointerRange; the key sets
 * list all four height keys.
 */
package app.lorritec.keyboard

import android.content.SharedPreferences

object KeyboardHeightPrefs {

    @JvmField
    val unfoldedHeightKeys =
        setOf("keyboard_height_unfolded", "keyboard_height_landscape_unfolded")

    @JvmField
    val heightKeys =
        setOf("keyboard_height", "keyboard_height_landscape") + unfoldedHeightKeys

    /** The height keys, all stored as ints. */
    val intKeys get() = heightKeys

    @JvmStatic
    fun defaultHeight(landscape: Boolean) = if (landscape) 40 else 27

    @JvmStatic
    fun readHeight(
        key: String,
        unfolded: Boolean,
        default: Int,
        contains: (String) -> Boolean,
        getInt: (String, Int) -> Int,
    ): Int {
        val base = getInt(key, default)
        if (!unfolded) return base
        val unfoldedKey = key + "_unfolded"
        // For example, with key keyboard_height holding 30 and no keyboard_height_unfolded, the
        // result is 30; if that key holds 35, it is 35.
        return if (contains(unfoldedKey)) getInt(unfoldedKey, base) else base
    }

    @JvmStatic
    fun loadHeight(prefs: SharedPreferences, landscape: Boolean, unfolded: Boolean): Int {
        val key = if (landscape) "keyboard_height_landscape" else "keyboard_height"
        val raw = readHeight(key, unfolded, defaultHeight(landscape), prefs::contains, prefs::getInt)
        return raw.coerceIn(TuningRanges.pointerRange)
    }
}
