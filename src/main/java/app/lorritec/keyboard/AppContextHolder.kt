package app.lorritec.keyboard

import android.content.Context

/** The application context handed to work that outlives the clipboard service (its media folder, ...). */
class AppContextHolder(@JvmField val context: Context)
