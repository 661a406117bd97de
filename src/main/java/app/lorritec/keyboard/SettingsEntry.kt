package app.lorritec.keyboard

/** A settings row as the settings search lists it, by its preference key. */
class SettingsEntry(@JvmField val key: String)
