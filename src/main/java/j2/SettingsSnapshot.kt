package j2

/**
 * How an import treats what is there already: ADDITIVE keeps it and adds the new entries,
 * OVERWRITE (also called REPLACE) puts the imported set in its place, MERGE takes the imported
 * value key by key.
 */
enum class SettingsSnapshot {
    ADDITIVE,
    OVERWRITE,
    MERGE;

    companion object {
        @JvmField
        val REPLACE = OVERWRITE
    }
}
