package choices

/** A choice of a settings list (app.lorritec.settings.SwitchAction kind 3): the same as options.NamedOption. */
typealias ChoiceEntry = options.NamedOption
