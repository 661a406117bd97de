/*
 * Adapts Keyboard2View into a no-argument function that returns the accessibility key rectangles
 * the view computes.
 */
package app.lorritec.keyboard

import f2.KeyLayout

private class AccessibilityKeyRectsFunction(
    private val receiver: Keyboard2View
) : Function0<List<KeyLayout.KeyRect>> {
    override fun invoke(): List<KeyLayout.KeyRect> {
        return receiver.computeAccessibilityKeyRects()
    }
}
