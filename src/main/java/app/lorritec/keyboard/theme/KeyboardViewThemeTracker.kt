/*
 * Keeps the stamp taken when the keyboard view was inflated and compares it with a fresh one to
 * decide whether the view needs rebuilding.
 */
package app.lorritec.keyboard.theme

class KeyboardViewThemeTracker(
    private val currentStamp: () -> KeyboardViewThemeStamp
) {
    private var viewStamp: KeyboardViewThemeStamp? = null

    fun onKeyboardViewInflated() {
        viewStamp = currentStamp()
    }

    fun isViewStale(): Boolean {
        val stamp = currentStamp()
        // A styleId of 0 is never stale; otherwise a view never inflated, or one just reset,
        // always counts as stale.
        return stamp.styleId != 0 && stamp != viewStamp
    }

    fun shouldRebuildOnShow(): Boolean = isViewStale()

    fun shouldRebuildOnThemeBroadcast(themeChanged: Boolean, resetBeforeCheck: Boolean = false): Boolean {
        if (resetBeforeCheck) viewStamp = null
        return themeChanged && isViewStale()
    }
}
