package app.lorritec.keyboard.customization

import app.lorritec.keyboard.R

/**
 * The eight short-swipe directions of a key, clockwise from up. [subLabelIndex] is the slot of
 * the key's values (KeyboardData.Key.keys) that a swipe that way sends.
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
        @JvmStatic
        fun clockwiseFromNorth(): List<SwipeDirection> = entries

        /** The direction of [angle] in degrees, counter-clockwise from right with y up. */
        @JvmStatic
        fun fromAngle(angle: Float): SwipeDirection {
            // Eighths counted counter-clockwise from right: right, up-right, up, ...
            val octant = Math.floorMod(Math.round(angle / 45f), 8)
            return arrayOf(RIGHT, UP_RIGHT, UP, UP_LEFT, LEFT, DOWN_LEFT, DOWN, DOWN_RIGHT)[octant]
        }
    }
}
