package licenses

import licensetext.LicenseText

/**
 * The open-source parts the app ships and the licences they come under. The licences screen shows
 * the NOTICE asset's sections and then one row per licence, whose text is the asset
 * licenses/<id>.txt.
 */
object LicenseScreenModel {
    /** A line of at least three '=' or '-', which sets a NOTICE section's title apart. */
    val sectionRule = Regex("^\\s*(={3,}|-{3,})\\s*$")

    /** Lines [from] to [to] (exclusive) as one text, without surrounding blank lines. */
    fun joinLines(lines: List<String>, from: Int, to: Int): String =
        lines.subList(from.coerceAtMost(to), to).joinToString("\n").trim('\n')

    class License(val id: String, val name: String)

    val licenses = listOf(
        License("Apache-2.0", "Apache License 2.0"),
        License("MIT", "MIT License"),
    )

    enum class SectionType { NOTICE_SECTION, LICENSE_TEXT }

    class NoticeSection(val title: String, val body: String)

    class Notice(val intro: String, val sections: List<NoticeSection>)

    /** One row of the screen; [missing] when its licence text could not be read. */
    class SelectionEntry(
        val id: String,
        val sectionType: SectionType,
        val title: String,
        val items: List<LicenseText.SettingsItem>,
        val missing: Boolean,
    )

    /** What the screen shows: the NOTICE's intro above the rows. */
    class Content(val preamble: String?, val entries: List<SelectionEntry>)
}
