package ui

import androidx.compose.ui.Modifier
import app.lorritec.keyboard.SettingsActivity

/** The anchor a settings search scrolls to for [key], marked while it is highlighted. */
fun selectableModifier(activity: SettingsActivity, key: String): Modifier = components.searchAnchorModifier(activity, key)
