package common

/** The device's tilt as the swipe decoder reads it. */
object MotionSensor {
    /** Tilt along x and y as fractions of the view, each clamped to ±0.3 where it is read. */
    class Reading(@JvmField val x: Float, @JvmField val y: Float)
}
