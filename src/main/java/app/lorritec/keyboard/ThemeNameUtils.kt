/*
 * Extracts a quoted theme attribute from a keyboard tag and reduces theme names to trimmed values
 * matching NAME_PATTERN. A requested none yields null without falling back.
 */
package app.lorritec.keyboard

object ThemeNameUtils {
	@JvmField
	val NAME_PATTERN: Regex = kotlin.text.Regex("^[A-Za-z0-9][A-Za-z0-9_.-]{0,99}$")
	val THEME_ATTR_PATTERN: Regex =
		kotlin.text.Regex("\\stheme\\s*=\\s*(\"([^\"]*)\"|'([^']*)')")

	fun extractThemeAttr(text: String): String? {
		val attributes =
			KeyboardTagParser.findKeyboardTag(text)?.attributes ?: return null
		val match = THEME_ATTR_PATTERN.find(attributes) ?: return null
		// Group 2 holds a double-quoted value and group 3 a single-quoted one.
		return match.groups[2]?.value ?: match.groups[3]?.value
	}

	fun resolveTheme(requested: String?, fallback: String?): String? {
		val normalized = normalizeTheme(requested)
		// A null or invalid request uses the sanitized fallback instead, and a fallback of none
		// also gives null.
		return if (normalized == "none") null
		else normalized ?: sanitizeTheme(fallback)
	}

	fun normalizeTheme(value: String?): String? {
		if (value == null) return null
		val trimmed = value.trim()
		if (trimmed.equals("none", ignoreCase = true)) return "none"
		return sanitizeTheme(value)
	}

	@JvmStatic
	fun sanitizeTheme(value: String?): String? {
		val trimmed = value?.trim() ?: return null
		if (trimmed.equals("none", ignoreCase = true)) return null
		return if (NAME_PATTERN.matches(trimmed)) trimmed else null
	}
}
