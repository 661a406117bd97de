package app.lorritec.keyboard

/** A check that runs only while a preference flag is on (app.lorritec.settings.SwitchAction kind 8). */
class PreferenceGate(@JvmField val preferences: Preferences) {
    /** The preferences the gate reads: its [flag]. */
    class Preferences(@JvmField val flag: Flag)

    fun interface Flag {
        fun isEnabled(): Boolean
    }
}
