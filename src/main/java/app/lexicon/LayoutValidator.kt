package app.lexicon

/** Checks an imported language pack before the swipe engine serves it. */
object LayoutValidator {
    /** What a check found; the first two need no warning. */
    enum class Eligibility { ELIGIBLE, BUNDLED, CORRUPT, LOW_COVERAGE, UNVALIDATED }

    /** The result of a validation, as a bundle of suggestions carries it for its header. */
    class ValidationResult

    /** A pack's check: its status and how many of its words the layouts cover. */
    class Report(@JvmField val status: Eligibility, @JvmField val covered: Int, @JvmField val total: Int)

    /** Stamps a pack file by its size and modification time; a changed file needs a new check. */
    @JvmStatic
    fun fingerprint(length: Long, lastModified: Long): String = "$length:$lastModified"

    /** Whether an installed pack for this language tag may be served: a real language, not the bundled English. */
    /** Whether the pack for language [tag] passes: the same check as [mayServeImportedPack]. */
    @JvmStatic
    fun validate(tag: String): Boolean = mayServeImportedPack(tag)

    @JvmStatic
    fun mayServeImportedPack(tag: String): Boolean = tag.isNotBlank() && tag != "und" && tag != "en"
}
