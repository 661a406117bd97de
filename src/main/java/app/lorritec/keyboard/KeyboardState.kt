package app.lorritec.keyboard

/** The keyboard's state that a language pack's warning is described against (settings.RuleSelectionScreen, PackWarning.describe). */
class KeyboardState
