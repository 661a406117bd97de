package app.lorritec.keyboard.theme

/**
 * The decorative themes that ship with the app, by category ("decorative_" + id in the theme lists). None ship
 * yet: each category's list is empty, and custom themes come from [CustomThemeManager].
 */
val allPredefinedThemes: Map<ThemeCategory, List<ThemeInfo>> = ThemeCategory.entries.associateWith { emptyList() }

/** The decorative theme with [id], or null. */
fun getThemeById(id: String): ThemeInfo? = allPredefinedThemes.values.flatten().firstOrNull { it.id == id }
