/*
 * Adapts Keyboard2View into a one-argument function that activates the given key rectangle through
 * the view's accessibility path.
 */
package app.lorritec.keyboard

import f2.KeyLayout

private class ActivateKeyFunction(
    private val receiver: Keyboard2View
) : Function1<KeyLayout.KeyRect, Unit> {
    override fun invoke(keyRect: KeyLayout.KeyRect) {
        receiver.activateKeyForAccessibility(keyRect)
    }
}
