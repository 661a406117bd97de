package app.lorritec.keyboard

/** What a setting row's leading toggle (TitleBodyContent) calls with its new checked state. */
interface ToggleHandler : (Boolean) -> Unit
