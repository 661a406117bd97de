package app.lorritec.keyboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.Log
import android.view.inputmethod.InputMethodManager

/**
 * Checks whether our IME is enabled and selected as the default, and
 * routes the user to the settings screen or the IME picker.
 */
object ImeSetupStatus {

    /**
     * Fully qualified class name, matched together with the package name against IME ids.
     */
    @JvmField val ownServiceName: String = LorriTecService::class.java.name

    /**
     * Membership check only: whether our IME is in the enabled input
     * method list, regardless of which one is the default.
     */
    @JvmStatic
    fun isImeEnabled(context: Context): Boolean {
        return try {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val enabledInputMethods = imm.enabledInputMethodList
            enabledInputMethods.any { service ->
                IMEStatusHelper.namesOurIme(service.id, context.packageName, ownServiceName)
            }
        } catch (e: Exception) {
            Log.e("ImeSetupStatus", "Error checking enabled IMEs", e)
            // Any failure reads as not enabled, so callers send the user to settings rather than
            // the picker.
            false
        }
    }

    /** The setup status, read for the screen that shows it. */
    @JvmStatic
    fun read(activity: Activity): StateHolder = getImeSetupStatus(activity)

    @JvmStatic
    fun openKeyboardSettings(activity: Activity) {
        try {
            val intent = Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)
            activity.startActivity(intent)
        } catch (e: Exception) {
            Log.e("ImeSetupStatus", "Error launching keyboard settings", e)
        }
    }

    /**
     * Combines the enabled check with the current default input method.
     */
    @JvmStatic
    fun getImeSetupStatus(context: Context): StateHolder {
        val isEnabled = isImeEnabled(context)
        val isDefault = try {
            // Returns null when no default is set; that null goes to namesOurIme as is.
            val current = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.DEFAULT_INPUT_METHOD,
            )
            IMEStatusHelper.namesOurIme(current, context.packageName, ownServiceName)
        } catch (e: Exception) {
            Log.e("ImeSetupStatus", "Error reading the default IME", e)
            false
        }
        // Order matters: a disabled IME reports NOT_ENABLED even if the default setting still
        // names it.
        return when {
            !isEnabled -> StateHolder.NOT_ENABLED
            !isDefault -> StateHolder.ENABLED_NOT_SELECTED
            else -> StateHolder.READY
        }
    }

    /**
     * Posts the IME picker launch to [activity]'s decor view. If our IME
     * isn't enabled yet, opens the keyboard settings instead.
     */
    @JvmStatic
    fun showImePicker(activity: Activity, g: LauncherStateAction?) {
        try {
            val isLorriTecEnabled = isImeEnabled(activity)

            // The picker lists only enabled IMEs, so with ours disabled the user is sent to
            // settings.
            if (!isLorriTecEnabled) {
                openKeyboardSettings(activity)
                return
            }

            val decorView = activity.window.decorView
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            // Posted to run later on the decor view's UI thread; ConditionalAction gets the
            // readiness check, the destroyed check, window focus, the show action and the settings
            // fallback.
            decorView.post(
                ConditionalAction(
                    { decorView.isAttachedToWindow && !activity.isFinishing },
                    { activity.isDestroyed },
                    activity::hasWindowFocus,
                    {
                        imm.showInputMethodPicker()
                        // Called only after showInputMethodPicker returns without throwing.
                        g?.onPickerShown(activity)
                    },
                    { openKeyboardSettings(activity) },
                )
            )
        } catch (e: Exception) {
            // Covers only setup and the post call; anything thrown later inside the posted action
            // isn't caught here.
            Log.e("ImeSetupStatus", "Error showing input method picker", e)
        }
    }
}
