package app.lorritec.keyboard.theme

/**
 * In-memory, session-scoped registry for embedded theme specs. Each spec gets a numeric index that is
 * encoded into a theme id together with the base theme id.
 *
 * Not persisted across process death.
 */
object EmbeddedThemes {

    const val ID_PREFIX = "embedded_"

    private val specs = mutableListOf<ThemeSpec>()
    private val numbers = HashMap<ThemeSpec, Int>()

    @Synchronized
    fun idFor(spec: ThemeSpec, baseThemeId: String): String {
        val existing = numbers[spec]
        if (existing != null) {
            return "${ID_PREFIX}$existing.$baseThemeId"
        }
        specs += spec
        // Specs are never removed, so indexes stay valid: the first spec with base "dark" gives
        // "embedded_0.dark".
        val n = specs.size - 1
        numbers[spec] = n
        return "${ID_PREFIX}$n.$baseThemeId"
    }

    fun isEmbeddedId(id: String): Boolean = id.startsWith(ID_PREFIX)

    data class Parsed(val spec: ThemeSpec, val baseThemeId: String)

    @Synchronized
    fun parse(id: String): Parsed? {
        if (!id.startsWith(ID_PREFIX)) return null
        val rest = id.substring(ID_PREFIX.length)
        val dot = rest.indexOf('.')
        // The first dot ends the index, so base ids may contain dots; an empty index is rejected.
        if (dot <= 0) return null
        val n = rest.substring(0, dot).toIntOrNull() ?: return null
        // An index that is out of range yields null, for example one issued before process death.
        val spec = specs.getOrNull(n) ?: return null
        val base = rest.substring(dot + 1)
        return Parsed(spec, base)
    }
}
