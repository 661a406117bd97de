package app.lorritec.keyboard

/** Whether the current touch can still become a click ([pressed]), and what a touch ends in. */
class PressTracker {
    @JvmField var pressed = false

    enum class PressAction { NONE, CLICK }
}
