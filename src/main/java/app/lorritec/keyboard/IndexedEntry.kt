package app.lorritec.keyboard

/** A list entry with its place in the list (app.lorritec.settings.SwitchAction kind 6 hands [index] on). */
class IndexedEntry(@JvmField val index: Int)
