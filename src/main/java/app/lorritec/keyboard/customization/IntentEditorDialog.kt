package app.lorritec.keyboard.customization

/** The intent editor dialog's starting definition: an empty one, to be filled in. */
fun initialValue(): IntentDefinition = IntentDefinition()
