package settingsui

/** What a section's header row runs when it is tapped: it folds or unfolds the section. */
typealias SectionController = () -> Unit
