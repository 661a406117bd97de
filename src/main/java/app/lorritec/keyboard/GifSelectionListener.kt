package app.lorritec.keyboard

import app.gif.Gif

/** Told of the GIF that a tap on the GIF grid picked (GifGridManager.onGifSelected). */
fun interface GifSelectionListener {
    fun invoke(gif: Gif)
}
