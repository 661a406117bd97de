package app.lorritec.keyboard

/** Bounds of the settings whose sliders share them with other code. */
object SettingsLimits {
    /** How many GIFs the panel may keep; the default, 500, lies inside. */
    @JvmField val GIF_MAX_RANGE = 100..2000
}
