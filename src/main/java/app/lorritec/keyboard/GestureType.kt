package app.lorritec.keyboard

/** How a calibration touch is classed by its length: a tap, a short swipe or a long swipe. */
enum class GestureType { TAP, SHORT, LONG }
