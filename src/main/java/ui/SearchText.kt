package ui

/** This text as the settings lists search it: [components.normalizeSearchText]. */
fun String.normalizeSearchText(): String = components.normalizeSearchText(this)
