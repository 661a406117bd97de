package app.gif

import app.lorritec.keyboard.gif.GifCategory
import app.lorritec.keyboard.gif.GifGridManager

suspend fun setCategory(
    manager: GifGridManager,
    category: GifCategory
): Unit {
    // Category switching is left entirely to loadCategory; nothing else happens here.
    manager.loadCategory(category)
}
