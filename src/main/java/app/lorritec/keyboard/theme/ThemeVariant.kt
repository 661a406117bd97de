package app.lorritec.keyboard.theme

/**
 * Named, independently-switchable key-rendering variants.
 */
enum class ThemeVariant {
    /** Baseline variant; also the fallback for unknown stored values. */
    DEFAULT,

    HIGH_CONTRAST,

    COLORFUL,

    MINIMAL;

    /**
     * Matching is exact and case-sensitive, so renaming an entry sends values stored under the old
     * name to DEFAULT.
     */
    companion object {
        /**
         * Restores a variant from its stored name. An unknown, blank or missing
         * value falls back to [DEFAULT].
         */
        fun fromStored(name: String?): ThemeVariant =
            entries.firstOrNull { it.name == name } ?: DEFAULT
    }
}
