package app.lorritec.keyboard

/**
 * What the layout theme picker (ThemeSearchList, restarted by LayoutPickerContent) asks whether a theme id is hidden
 * from its list of choices.
 */
interface LayoutViewModel : (String) -> Boolean
