package app.lorritec.keyboard

/** Returns true while a load may go on. */
typealias StopSignal = () -> Boolean
