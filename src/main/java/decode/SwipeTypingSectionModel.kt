package decode

import app.lorritec.keyboard.prefs.LayoutsPreference

/** What the swipe typing section's summary shows (settings.SwipeTypingContent). */
object SwipeTypingSectionModel {
    /** A layout's swipe language: any language (none bound), a bound one that swipe is off for, or the one swipe uses. */
    enum class BindingState { UNLIMITED, DISABLED, SELECTED }

    /** A built-in layout with its [state] and the [language] bound to it. */
    class Binding(val layout: LayoutsPreference.BuiltInEntry, val state: BindingState, val language: String)

    /** Whether swipe typing is on, the packs of the other languages, and each layout's binding. */
    class Summary(val swipeEnabled: Boolean, val extraLanguages: List<String>, val bindings: List<Binding>)
}
