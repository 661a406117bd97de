package settingsui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.lorritec.keyboard.SettingsActivity
import components.SettingsIcon
import components.searchAnchorModifier

/** The place a settings search for [key] scrolls to, under the name the section headers use ([searchAnchorModifier]). */
fun sectionAnchorModifier(activity: SettingsActivity, key: String): Modifier = searchAnchorModifier(activity, key)

/** A section header's icon ([SettingsIcon]). */
@Composable
fun SectionIcon(icon: ImageVector) = SettingsIcon(icon)
