package settings

/** What the location selector dialog (EnhancedLocationSelectorDialog) shows: its title and whether its option is on. */
class SelectorDialogState(@JvmField val title: String, @JvmField val checked: Boolean)
