package app.lorritec.keyboard

/** The first action button of a theme card (edit, for a custom theme). */
typealias ThemeCardPrimaryAction = () -> Unit

/** The second action button of a theme card (delete, for a custom theme). */
typealias ThemeCardSecondaryAction = () -> Unit
