package app.lorritec.keyboard

/** A check that runs only while its toggle is on. */
class ToggleGate(@JvmField val state: State) {
    fun interface State {
        fun isOn(): Boolean
    }
}
