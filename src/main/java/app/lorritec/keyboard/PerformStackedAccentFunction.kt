/*
 * Adapts Keyboard2View into a two-argument function that performs the stacked accent at the given
 * index on a key and returns the view's Boolean result.
 */
package app.lorritec.keyboard

import f2.KeyLayout

private class PerformStackedAccentFunction(
    private val receiver: Keyboard2View
) : Function2<KeyLayout.KeyRect, Int, Boolean> {
    override fun invoke(keyRect: KeyLayout.KeyRect, index: Int): Boolean {
        return receiver.performAccessibilityStackedAccent(keyRect, index)
    }
}
