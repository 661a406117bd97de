/*
 * Asks for the microphone permission and records the outcome. On a fresh start it either records
 * an existing grant and closes, or shows the platform prompt. The answer goes through
 * applyPermissionResult, which maps it to an Easing value, stores the blocked flag in
 * direct-boot-aware preferences, may switch voice input on, and copies the stored voice setting
 * into the live Config when one exists. A result with showSettings set opens a dialog; any other
 * result finishes the activity at once, with a toast on denial.
 */
package app.lorritec.keyboard.stt

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import app.lorritec.keyboard.Config
import app.lorritec.keyboard.DirectBootAwarePreferences
import app.lorritec.keyboard.R
import voice.DismissFinishListener
import voice.Easing
import voice.OpenSettingsListener

class MicPermissionActivity : Activity() {
	fun applyPermissionResult(granted: Boolean): Easing {
		// The rationale is only queried on denial. A denial with a rationale gives DENIED, and one
		// without gives BLOCKED.
		val should_show_request_permission_rationale = !granted && shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)
		val result = when {
			granted                                -> Easing.GRANTED
			should_show_request_permission_rationale -> Easing.DENIED
			else                                   -> Easing.BLOCKED
		}
		// Persist in the direct-boot-aware preferences.
		val sp = DirectBootAwarePreferences.get_shared_preferences(this)
		// The blocked flag is written on every call, whatever the outcome. apply writes in the
		// background but updates the in-memory values at once, so the read below already sees
		// them.
		sp.edit()
			.putBoolean("voice_mic_permission_blocked", result.blocked)
			// Turn voice input on when the caller asked for that on grant.
			.also { editor ->
				if (result.granted && intent.getBooleanExtra("app.lorritec.keyboard.stt.ENABLE_ON_GRANT", false)) {
					// This only ever sets the flag to true; a denial leaves an earlier value as it
					// was.
					editor.putBoolean("voice_input_enabled", true)
				}
			}
			.apply()
		// Keep the live config in step with the stored setting.
		Config.globalConfigOrNull()?.let {
			it.voice_input_enabled = try {
				sp.getBoolean("voice_input_enabled", false)
			} catch (ignored: ClassCastException) {
				// A value stored under this key with another type throws on read, and counts as
				// off.
				false
			}
		}
		return result
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Only ask on a fresh start, not on a recreate.
		if (savedInstanceState != null) return
		// Already granted: record it and skip the prompt.
		if (checkSelfPermission(Manifest.permission.RECORD_AUDIO)
				== PackageManager.PERMISSION_GRANTED) {
			applyPermissionResult(true)
			finish()
			return
		}
		// The answer arrives in onRequestPermissionsResult under this request code.
		requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), PERMISSION_REQUEST_CODE)
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		// Results for any other request code are ignored.
		if (requestCode == PERMISSION_REQUEST_CODE) {
			// An empty result counts as denied.
			val permission = grantResults.firstOrNull()?.run {
				this == PackageManager.PERMISSION_GRANTED
			} ?: false
			val result = applyPermissionResult(permission)
			// The activity is not finished on this path; dismissing the dialog is handed to
			// DismissFinishListener.
			if (result.showSettings) {
				AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog_Alert)
					.setTitle(R.string.dialog_title_mic_blocked)
					.setMessage(R.string.dialog_body_mic_blocked)
					.setPositiveButton(R.string.dialog_action_open_settings, OpenSettingsListener(this))
					.setNegativeButton(R.string.dialog_cancel, null)
					.setOnDismissListener(DismissFinishListener(this))
					.show()
			} else {
				if (!permission) {
					Toast.makeText(this, R.string.toast_microphone_permission_required, Toast.LENGTH_LONG).show()
				}
				finish()

				// Finish without the closing transition.
				overridePendingTransition(0, 0)
			}
		}
	}

	companion object {
		/**
		 * The only rule for this value is that it matches the check in onRequestPermissionsResult.
		 */
		private const val PERMISSION_REQUEST_CODE = 22295

		/** Read by the dialog's listeners before they act; it carries no meaning of its own. */
		const val NONE = 0
	}
}
