package prediction

/**
 * The settings' "preset" value (SettingsActivity.presetState, "default" unless set), by its key; settings.SettingsToggleLambda
 * asks whether it is the balanced one.
 */
enum class Preset(val key: String) {
    DEFAULT("default"),
    BALANCED("balanced");

    companion object {
        /** The preset saved under [key]; any other value is the default. */
        @JvmStatic
        fun fromKey(key: String?): Preset = entries.firstOrNull { it.key == key } ?: DEFAULT
    }
}
