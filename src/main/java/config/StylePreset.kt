package config

/** A preset of the keyboard's style, saved under its [id] (the "preset" setting). */
enum class StylePreset(val id: String) {
    DEFAULT("default"),
}
