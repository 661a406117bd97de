package app.lorritec.keyboard

/** A colour picker's pending colour: set while a colour is being chosen, cleared once it is applied. */
class ColorHolder(@JvmField val pendingColor: P.c0_2<String?>)
