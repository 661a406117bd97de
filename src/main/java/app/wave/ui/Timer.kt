package app.wave.ui

/** One pill animation's clock: it runs while less than [duration] ms have passed since [startTime]. */
class Timer {
    @JvmField var startTime = 0L
    @JvmField var duration = 0L
}
