package settings

/** What closes a pack's attribution card (OptionListContent's close button runs it). */
interface SettingsCallbacks : () -> Unit
