package appearance

import app.lorritec.keyboard.theme.AppAppearanceMode

/** The appearance chooser's state (settings.AppearanceModeList): what picking a light/dark/system mode does. */
class ThemeSettings(val onModeChange: (AppAppearanceMode) -> Unit)
