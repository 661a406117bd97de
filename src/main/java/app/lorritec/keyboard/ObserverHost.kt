package app.lorritec.keyboard

/**
 * The add-layout dialog's "start a custom layout from this one" action (AddLayoutDialog's onCreateCustom), as the
 * compiled form's KeyboardSetupLambda hands it to AdaptiveLayoutHost: called with the id of the layout to start from.
 */
fun interface ObserverHost {
    fun onCreateCustom(layoutId: String)
}
