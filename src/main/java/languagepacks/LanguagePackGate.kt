package languagepacks

import android.content.Context

/**
 * Whether a language needs its pack installed before the keyboard offers it. The gate is on
 * once the user imported a pack (the preference "language_pack_gate").
 */
class LanguagePackGate private constructor(private val context: Context) {
    @Volatile var enforced: Boolean = false
        private set

    fun load() {
        enforced = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            .getBoolean("language_pack_gate", false)
    }

    companion object {
        @Volatile private var instance: LanguagePackGate? = null

        @JvmStatic
        fun getInstance(context: Context): LanguagePackGate =
            instance ?: synchronized(this) {
                instance ?: LanguagePackGate(context.applicationContext).also { instance = it }
            }
    }
}
