package app.lorritec.settings

import android.content.Context
import android.view.inputmethod.InputMethodManager
import app.lorritec.keyboard.SettingsActivity

/** Before a search result opens its section: the search field lets go of the focus and the soft keyboard closes. */
fun prepareSettingsNavigation(activity: SettingsActivity) {
    val focused = activity.currentFocus ?: return
    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(focused.windowToken, 0)
    focused.clearFocus()
}
