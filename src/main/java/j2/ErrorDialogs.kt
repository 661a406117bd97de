package j2

/**
 * The code defaults of the settings, by key, as the settings screen declares them; a settings
 * import checks imported types against them and diffs an unset key against its default.
 */
object ErrorDialogs {
    /** Kept in the form an import compares them in (clipboard sizes as text). */
    @JvmField
    val defaults: MutableMap<String, PrefValue> = object : java.util.concurrent.ConcurrentHashMap<String, PrefValue>() {
        override fun put(key: String, value: PrefValue): PrefValue? = super.put(key, SettingsImporter.normalizeValue(key, value))
    }

    /** Keys without a default: any imported value is listed as a change. */
    val noFallbackKeys: Set<String> get() = SettingsImporter.layoutKeys
}
