/*
 * Adapts Keyboard2View into a one-argument function that returns the view's accessibility
 * short-swipe actions for a key as a list of strings.
 */
package app.lorritec.keyboard

import f2.KeyLayout

private class ShortSwipeActionsFunction(
    private val receiver: Keyboard2View
) : Function1<KeyLayout.KeyRect, List<String>> {
    override fun invoke(keyRect: KeyLayout.KeyRect): List<String> {
        return receiver.accessibilityShortSwipeActions(keyRect)
    }
}
