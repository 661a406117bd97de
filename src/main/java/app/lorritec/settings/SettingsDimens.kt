package app.lorritec.settings

/** The settings rows' size in dp: the touch target of a row's control. */
object SettingsDimens {
    @JvmField
    val size: Float = 48f
}
