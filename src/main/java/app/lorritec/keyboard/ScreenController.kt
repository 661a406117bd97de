package app.lorritec.keyboard

import navigation.NavEvent
import navigation.NavStack

/** Keeps a back stack for each screen and moves it on a navigation event. */
class ScreenController {
    /** A screen with its own back stack. */
    class Screen(val stack: NavStack = NavStack())

    /** A selection goes back to its entry; a reset goes back to the root. */
    fun onNavEvent(screen: Screen, event: NavEvent) {
        val keep = if (event is NavEvent.Select) event.index + 1 else 1
        val entries = screen.stack.entries
        while (entries.size > keep) entries.removeAt(entries.size - 1)
    }
}
