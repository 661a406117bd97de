package app.lorritec.keyboard.customization

import app.lorritec.keyboard.R

/**
 * The eight short-swipe directions of a key. [subLabelIndex] is the key's slot for the direction
 * (KeyboardData.SLOT_NAMES: key0, nw, ne, sw, se, w, e, n, s).
 */
enum class SwipeDirection(val subLabelIndex: Int, val displayNameRes: Int) {
    UP(7, R.string.swipe_direction_up),
    UP_RIGHT(2, R.string.swipe_direction_up_right),
    RIGHT(6, R.string.swipe_direction_right),
    DOWN_RIGHT(4, R.string.swipe_direction_down_right),
    DOWN(8, R.string.swipe_direction_down),
    DOWN_LEFT(3, R.string.swipe_direction_down_left),
    LEFT(5, R.string.swipe_direction_left),
    UP_LEFT(1, R.string.swipe_direction_up_left);

    companion object {
        /** Up first, then clockwise; the declaration order. */
        fun clockwiseFromNorth(): List<SwipeDirection> = entries

        /** The direction of [angle] in degrees, counter-clockwise from east with Y pointing up. */
        fun fromAngle(angle: Float): SwipeDirection {
            val a = ((angle % 360f) + 360f) % 360f
            // Eight 45-degree sectors, each centred on its direction: east is -22.5..22.5.
            return when (((a + 22.5f) / 45f).toInt() % 8) {
                0 -> RIGHT
                1 -> UP_RIGHT
                2 -> UP
                3 -> UP_LEFT
                4 -> LEFT
                5 -> DOWN_LEFT
                6 -> DOWN
                else -> DOWN_RIGHT
            }
        }
    }
}
