package app.lorritec.keyboard

import app.lorritec.keyboard.customization.SwipeDirection

/** Receives the direction of a popover slot. */
typealias DirectionCallback = (SwipeDirection) -> Unit

/** Receives the contents of a map state as it stands now. */
typealias FieldStateCallback = (Map<*, *>) -> Unit
