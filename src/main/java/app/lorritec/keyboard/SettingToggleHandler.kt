package app.lorritec.keyboard

/** What a setting's switch calls (DispatchLambda4 kind 0) with the setting's key and its new value. */
fun interface SettingToggleHandler {
    operator fun invoke(key: String, value: Boolean)
}
