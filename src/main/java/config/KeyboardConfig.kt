package config

/** The keyboard's configuration as the settings apply it. */
data class KeyboardConfig(val style: KeyboardStyle = KeyboardStyle()) {
    /** The preference keys the configuration is saved under. */
    enum class Keys(val key: String) {
        PRESET("preset"),
    }
}
