/*
 * Mirrors the import state published by AiModelNoOpSink.empty into the activity's progress and
 * status fields for as long as the activity is started. When a state arrives with a queued event
 * and this collector removes one through takeEvent, it refreshes the voice input state. It then
 * reads the stored flags, the compatible pack list and the microphone permission, and picks a
 * decision for the PACK_IMPORTED trigger. Only PROCEED and REQUEST_PERMISSION act; the other
 * decisions change nothing here.
 */
package app.settings.backup

import android.Manifest
import android.content.pm.PackageManager
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import app.lorritec.keyboard.DirectBootAwarePreferences
import app.lorritec.keyboard.SettingsActivity
import kotlinx.coroutines.launch
import voice.PermissionState as VoiceDecision
import voice.VoicePackProvider
import voice.VoiceTrigger

internal fun observeVoicePackImport(activity: SettingsActivity) {
    activity.lifecycleScope.launch {
        activity.whenStarted {
            AiModelNoOpSink.empty.stateFlow.collect { state ->
                activity.importInProgress.value = state.inProgress
                activity.importStatus.value = state.status
                // Both checks are needed: the head of the collected list may already have been
                // taken elsewhere, and only a non-null takeEvent result runs the follow-up, once
                // per removed event.
                if (state.events.firstOrNull() != null && AiModelNoOpSink.empty.takeEvent() != null) {
                    // Runs first, so the blocked flag read below is already cleared when the
                    // permission is granted.
                    activity.refreshVoiceInputState()
                    val prefs = DirectBootAwarePreferences.get_shared_preferences(activity)
                    val trigger = VoiceTrigger.PACK_IMPORTED
                    val voiceEnabled = prefs.getBooleanSafe("voice_input_enabled")
                    val noCompatiblePack =
                        VoicePackProvider.INSTANCE.get(activity).listCompatiblePacks().isEmpty()
                    val hasAudioPermission =
                        activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) ==
                            PackageManager.PERMISSION_GRANTED
                    val permissionBlocked = prefs.getBooleanSafe("voice_mic_permission_blocked")
                    // The first two triggers only need the permission; the third also checks
                    // the toggle and the installed packs.
                    val decision = when (trigger.ordinal) {
                        0, 1 -> if (hasAudioPermission) VoiceDecision.PROCEED else VoiceDecision.REQUEST_PERMISSION
                        // Checks run in order; for example, enabled with a compatible pack, no
                        // permission and no blocked flag gives REQUEST_PERMISSION.
                        2 -> when {
                            !voiceEnabled -> VoiceDecision.EXPLAIN_DISABLED
                            noCompatiblePack -> VoiceDecision.NEED_PACK
                            hasAudioPermission -> VoiceDecision.PROCEED
                            permissionBlocked -> VoiceDecision.EXPLAIN_BLOCKED
                            else -> VoiceDecision.REQUEST_PERMISSION
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // Only REQUEST_PERMISSION leads to the permission request, with
                    // pendingStep set before the launch.
                    when (decision) {
                        VoiceDecision.PROCEED -> activity.setVoiceInputEnabled(true)
                        VoiceDecision.REQUEST_PERMISSION -> {
                            pendingStep = ImportStep.AFTER_IMPORT
                            activity.micPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}
