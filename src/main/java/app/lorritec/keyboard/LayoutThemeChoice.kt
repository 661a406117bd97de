package app.lorritec.keyboard

import androidx.compose.ui.graphics.Color

/**
 * One selectable theme: identifier, display name, section and three colours.
 */
internal data class LayoutThemeChoice(
  val id: String,
  val name: String,
  val section: String,
  val background: Color,
  val key: Color,
  val label: Color
)
