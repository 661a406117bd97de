package app.lorritec.keyboard.customization

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Runs a short swipe's INTENT action: the intent that the mapping's value (IntentDefinition JSON) describes. */
class CustomShortSwipeExecutor(private val context: Context) {

    /** Sends the intent [json] defines to its target; false when it is no intent definition or no target takes it. */
    fun executeIntent(json: String): Boolean {
        val def = IntentDefinition.parseFromGson(json) ?: return false
        val intent = Intent()
        def.action?.let { intent.action = it }
        val data = def.data?.let { Uri.parse(it) }
        if (data != null && def.type != null) intent.setDataAndType(data, def.type)
        else if (data != null) intent.data = data
        else if (def.type != null) intent.type = def.type
        if (def.packageName != null) {
            if (def.className != null) intent.setClassName(def.packageName, def.className) else intent.setPackage(def.packageName)
        }
        def.extras?.forEach { (k, v) -> intent.putExtra(k, v) }
        return try {
            when (def.targetType) {
                // Started from the keyboard's service, so in a task of its own.
                IntentTargetType.ACTIVITY -> context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                IntentTargetType.SERVICE -> context.startService(intent)
                IntentTargetType.BROADCAST -> context.sendBroadcast(intent)
            }
            true
        } catch (e: ActivityNotFoundException) {
            false
        } catch (e: SecurityException) {
            false
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    companion object {
        /** A remembered state's start (popover.subkeyassign.DeferredValueProvider kind 10): off, as IntentEditorDialogKt.createDefault. */
        @JvmStatic
        fun createDefault(): androidx.compose.runtime.MutableState<Boolean> = androidx.compose.runtime.mutableStateOf(false)

        /** The short swipe's action [value] runs (LatchedTask posts it). */
        @JvmStatic
        fun runAction(executor: CustomShortSwipeExecutor, value: String) {
            executor.executeIntent(value)
        }
    }
}
