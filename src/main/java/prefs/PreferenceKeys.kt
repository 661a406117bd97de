package prefs

/**
 * The settings the settings screen writes, with the type each is stored as, and the keys it writes
 * beside them. A reset removes every stored key these name before it writes the defaults back.
 */
object PreferenceKeys {
    @JvmField
    val KEY_TYPES: Map<String, Class<*>> = mapOf(
        "vietlish_live_telex_mode" to String::class.java,
        "vietlish_tone_style" to String::class.java,
        "vietlish_bilingual_enabled" to Boolean::class.java,
        "pref_language_priority" to String::class.java,
        "typing_comfort_profile" to String::class.java,
        "look_show_hints" to Boolean::class.java,
        "on_device_learning_enabled" to Boolean::class.java,
        "strip_recent_clipboard_chip" to Boolean::class.java,
        "key_shadow_enabled" to Boolean::class.java,
        "key_borders_enabled" to Boolean::class.java,
        "vibration_enabled" to Boolean::class.java,
        "app_appearance" to String::class.java,
    )

    /** The language choices, reset with the rest. */
    @JvmField
    val EXTRA_KEYS: List<String> = listOf("pref_primary_language", "pref_secondary_language", "pref_tertiary_language",
        "pref_enable_multilang")
}
