package config

/** The keyboard's style: the preset it follows. */
data class KeyboardStyle(val preset: StylePreset = StylePreset.DEFAULT)
