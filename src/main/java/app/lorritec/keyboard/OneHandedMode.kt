package app.lorritec.keyboard

/** Where the keys sit: the full width, or narrowed to the left or the right hand. */
enum class OneHandedMode { FULL, LEFT, RIGHT }
