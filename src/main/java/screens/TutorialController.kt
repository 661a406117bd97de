package screens

/**
 * What the tip card's Skip button calls: it gets the step (the practice beat) that the card shows. The launcher
 * hands in its settings callback (settings.SettingsCallbackLambda of kind 1), which counts that beat as done.
 */
typealias TutorialController = Function1<Any?, Any?>
