package app.lorritec.keyboard

/**
 * The key of the backup panel's content map (ThemedContentLambda's themeMap, BackupPanelContent's contentMap, where it
 * is called BackupCategory): one category of what the panel exports, by its [name].
 */
data class ThemeKey(val name: String)

/** BackupPanelContent's name for [ThemeKey]. */
typealias BackupCategory = ThemeKey

/** BackupPanelContent's navigation button's handler: the layout delete action that ThemedContentLambda hands it. */
typealias NavigationClickHandler = LayoutEditAction

/** BackupPanelContent's save handler: the layout name updater that ThemedContentLambda hands it, invoked with the query. */
typealias SaveHandler = LayoutPreferenceUpdater
