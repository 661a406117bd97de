package app.lorritec.keyboard

/** A difficulty level of the gesture lab's practice, from the gentlest to the hardest. */
enum class GestureLevel { EASY, MEDIUM, HARD }
