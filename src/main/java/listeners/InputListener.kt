package listeners

import app.lorritec.keyboard.ViewHolderState

/** Hears what is typed for the auto-capitalisation tracker; [outer] holds the shift it sets. */
class InputListener(@JvmField val outer: ViewHolderState)
