package app.lorritec.keyboard

/** The colour slots of a scheme that the theme editor's rows select (ThemeEditorContent): the custom theme editor's [ColorTarget]. */
typealias ColorSlot = ColorTarget
