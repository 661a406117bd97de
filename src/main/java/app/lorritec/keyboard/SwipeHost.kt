package app.lorritec.keyboard

/** The keyboard side that owns a swipe engine and receives its results: [host] is its PredictionController. */
class SwipeHost(@JvmField val host: Any?)
