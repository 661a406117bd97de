package app.lorritec.keyboard

/** Where a cursor move of the edit panel goes. */
enum class CursorDirection { Left, Right, Up, Down, Home, End }
