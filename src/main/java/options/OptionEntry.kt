package options

/** A choice of a settings list (app.lorritec.settings.SwitchAction kind 1): the same as [NamedOption]. */
typealias OptionEntry = NamedOption
