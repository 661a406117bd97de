package app.lorritec.settings

/**
 * One search entry; sectionKey has no default, so every entry must supply it.
 */
data class SearchableSetting(
  val title: String,
  val englishTitle: String,
  val keywords: List<String>,
  val sectionName: String,
  val activityClass: Class<*>? = null,
  val expandSection: () -> Unit = {},
  val gatedBy: String? = null,
  val settingId: String = "",
  val gateIds: List<String> = emptyList(),
  val activityExtras: Map<String, String> = emptyMap(),
  val sectionKey: String,
  val summary: String = "",
  val aliasKey: String = settingId,
  val category: String = sectionKey,
) {
  /** The section's name, as a search result shows it. */
  val section: String get() = sectionName

  /** The sections the setting sits in, opened with it when a result is chosen. */
  val expandedPath: List<String> get() = listOf(sectionKey)
}
