package app.lorritec.keyboard

import android.content.Context
import android.content.SharedPreferences

/** The user's privacy choices on what the keyboard may keep: swipe traces are captured only when they opted in. */
class PrivacyManager private constructor(@JvmField val prefs: SharedPreferences) {
    /** Whether the user opted in to keeping swipe traces (Privacy, "privacy_collect_swipe"). */
    fun isDataCollectionEnabled(): Boolean = prefs.getBoolean("privacy_collect_swipe", false)

    fun isTrainingCaptureAllowed(): Boolean = isDataCollectionEnabled()

    companion object {
        @JvmStatic
        fun getInstance(context: Context): PrivacyManager =
            PrivacyManager(DirectBootAwarePreferences.get_shared_preferences(context))
    }
}
