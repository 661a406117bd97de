package app.lorritec.keyboard

/** The keyboard's model; [State] is the current keyboard's state as the key handlers read it. */
class KeyboardModel {
    /** [spaceSwipeEnabled]: swiping on the space key is allowed on this keyboard. */
    class State(@JvmField val spaceSwipeEnabled: Boolean)
}
