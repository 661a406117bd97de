/*
 * Adapts Keyboard2View into a two-argument function that performs an accessibility short swipe on
 * a key and returns the view's Boolean result.
 */
package app.lorritec.keyboard

import f2.KeyLayout
import app.lorritec.keyboard.customization.SwipeDirection

private class PerformShortSwipeFunction(
    private val receiver: Keyboard2View
) : Function2<KeyLayout.KeyRect, SwipeDirection?, Boolean> {
    /**
     * The direction may be null and is handed to the view unchanged.
     */
    override fun invoke(keyRect: KeyLayout.KeyRect, direction: SwipeDirection?): Boolean {
        return receiver.performAccessibilityShortSwipe(keyRect, direction)
    }
}
