package app.lorritec.keyboard

import androidx.compose.ui.graphics.Color

/**
 * One selectable theme: identifier, display name, section and three colours.
 */
data class LayoutThemeChoice(
  val id: String,
  val name: String,
  val section: String,
  val background: Color,
  val key: Color,
  val label: Color
) {
  /** The names ThemeChoiceUi reads: the id and the three colours. */
  val layoutId: String get() = id
  val backgroundArgb: Color get() = background
  val keyArgb: Color get() = key
  val labelArgb: Color get() = label
}
