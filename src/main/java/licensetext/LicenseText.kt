package licensetext

/** A licence or notice text cut into the blocks the licences screen shows. */
object LicenseText {
    sealed class SettingsItem {
        /** A line of rule characters. */
        object Rule : SettingsItem()

        /** Running text: its lines joined into one. */
        class Paragraph(val text: String) : SettingsItem()

        /** Indented text, shown line for line. */
        class Preformatted(val text: String) : SettingsItem()
    }

    private val rule = Regex("^\\s*([=\\-_*])\\1{2,}\\s*$")

    /** Blocks are separated by blank lines; a block whose lines are all indented keeps its lines (no text: no blocks). */
    fun parse(text: String?): List<SettingsItem> {
        if (text == null) return emptyList()
        val blocks = text.replace("\r\n", "\n").split(Regex("\n\\s*\n")).filter { it.isNotBlank() }
        return blocks.map { block ->
            val lines = block.trim('\n').lines()
            when {
                lines.all { rule.matches(it) } -> SettingsItem.Rule
                lines.all { it.startsWith(" ") || it.startsWith("\t") } -> SettingsItem.Preformatted(block.trim('\n'))
                else -> SettingsItem.Paragraph(lines.joinToString(" ") { it.trim() })
            }
        }
    }
}
