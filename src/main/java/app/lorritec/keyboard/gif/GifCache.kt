package app.lorritec.keyboard.gif

import android.content.Context

/** Where downloaded GIFs are kept: the "gifs" folder of the app's files. */
class GifCache(@JvmField val context: Context)
