/*
 * Adapts Keyboard2View into a one-argument function that reports whether the view treats a key
 * rectangle as checked for accessibility.
 */
package app.lorritec.keyboard

import f2.KeyLayout

private class CheckedStateFunction(
    private val receiver: Keyboard2View
) : Function1<KeyLayout.KeyRect, Boolean> {
    override fun invoke(keyRect: KeyLayout.KeyRect): Boolean {
        return receiver.accessibilityCheckedState(keyRect)
    }
}
