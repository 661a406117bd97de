/*
 * Renders the notice text held by a PackNoticeViewer. NoticeMarkup parses the text into blocks,
 * and each block is drawn by the matching composable in a column with 8dp spacing. Rules become
 * dividers, paragraphs become small body text, and preformatted blocks use a monospace caption
 * style.
 */
package settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.lorritec.keyboard.theme.LorriTecType
import licensetext.LicenseText as NoticeMarkup

class SectionItemsContent(private val state: PackNoticeViewer) {
	@Composable
	operator fun invoke() {
		Column(
			verticalArrangement = Arrangement.spacedBy(8.dp)
		) {
			// The text is parsed again on each recomposition, and the blocks are drawn in the
			// order the parser returns them.
			for (block in NoticeMarkup.parse(state.text)) {
				when (block) {
					// Rule is matched by equality as a single object, and the other two kinds are
					// matched by type. Paragraphs use a fixed 12sp size with a 16sp line height,
					// while preformatted text keeps monospace so its columns line up.
					NoticeMarkup.SettingsItem.Rule -> HorizontalDivider()
					is NoticeMarkup.SettingsItem.Paragraph -> Text(
						text = block.text,
						color = MaterialTheme.colorScheme.onSurface,
						fontSize = 12.sp,
						lineHeight = 16.sp
					)
					is NoticeMarkup.SettingsItem.Preformatted -> Text(
						text = block.text,
						color = MaterialTheme.colorScheme.onSurface,
						fontFamily = FontFamily.Monospace,
						style = LorriTecType.caption
					)
				}
			}
		}
	}
}
