package app.lorritec.keyboard

import android.content.Intent

import java.io.File

class DebugLogBroadcaster(
        val service: LorriTecService,
        val targetPackage: String
) {
	init {
		// The log file path is resolved but not kept
		File(service.filesDir, "swipe_log.txt").absolutePath
	}
	@JvmField val pendingLogs = java.util.ArrayList<DebugLogListener>()
	@JvmField var enabled = false
	/** A receiver registered on the service for the debug log, unregistered when the keyboard stops (KeyboardShutdown). */
	@JvmField var receiver: android.content.BroadcastReceiver? = null
	var listener: DebugLogListener? = null
	fun interface DebugLogListener {
		fun onChanged(enabled: Boolean)
	}

	/**
	 * Does nothing unless enabled is true. The broadcast is sent only while targetPackage is the
	 * app being edited, and any send failure is swallowed, so a log call never throws.
	 */
	fun sendDebugLog(message: String) {
		if (!enabled) return

		val editorInfo = service.currentInputEditorInfo
		val currentPackage = editorInfo?.packageName

		// Only broadcast while the target app is the one being edited
		if (currentPackage != targetPackage) {
		} else {
			try {
				val intent = Intent("app.lorritec.keyboard.DEBUG_LOG")
				// setPackage limits delivery to receivers in targetPackage.
				intent.setPackage(targetPackage)
				intent.putExtra("log_message", message)
				service.sendBroadcast(intent)
			} catch (e:Exception) {
			}
		}
	}
}
