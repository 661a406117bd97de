package app.lorritec.settings

import app.lorritec.keyboard.SettingsActivity

/** The settings search bar's text change (DualActionLambda kind 0): the typed text becomes the search query. */
class RejectionReason(@JvmField val activity: SettingsActivity) : (String) -> Unit {
    override fun invoke(query: String) {
        activity.updateSearchQuery(query)
    }
}
