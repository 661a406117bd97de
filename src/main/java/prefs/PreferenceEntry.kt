package prefs

/** A preference as a settings row shows it: its [current] value. */
class PreferenceEntry(@JvmField var current: Value) {
    /** A preference's value, as text. */
    class Value(@JvmField val text: String?)
}
