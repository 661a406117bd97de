package app.lorritec.keyboard

/** The keyboard side that owns a swipe engine and receives its results. */
interface SwipeHost
