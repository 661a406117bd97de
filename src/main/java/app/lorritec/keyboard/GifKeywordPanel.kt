package app.lorritec.keyboard

import android.content.Context
import android.widget.LinearLayout

/** The GIF panel's keyword row: its copy action puts a GIF's keywords on the clipboard and says so on the strip. */
class GifKeywordPanel(context: Context, @JvmField val service: LorriTecService) : LinearLayout(context)
