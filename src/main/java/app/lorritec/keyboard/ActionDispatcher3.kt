/*
 * Packs one of several fixed actions into a no-argument function. caseId picks the branch, and
 * payload is cast to the type that branch expects, so a mismatched pair throws ClassCastException
 * only when invoked. Branches 3 and 7 return a value, and most others return Unit.
 */
package app.lorritec.keyboard

import android.app.Activity
import kotlin.jvm.internal.Ref

class ActionDispatcher3(
    val caseId: Int,
    val payload: Any?,
) : () -> Any? {
    override fun invoke(): Any? = when (caseId) {
        0 -> {
            val activity = payload as LauncherActivity
            with(LauncherActivityOnCreate11) {
                activity.clearPromptFlag()
            }
        }

        1 -> {
            if (PredictorLoader.isReady()) {
                // Each callback is cleared before it is called, so an entry met again is skipped.
                // When the loader is not ready, the list is left as it is.
                val pending = payload as Ref.ObjectRef<MutableList<PredictorLoader.PendingCallback>>
                for (p in pending.element) {
                    val cb = p.callback ?: continue
                    p.callback = null
                    cb()
                }
            }
            Unit
        }

        2 -> {
            val activity = payload as GeometricSettingsActivity
            activity.countState.intValue = 10
            activity.lowerRatioState.floatValue = 0.12f
            activity.upperRatioState.floatValue = 0.3f
            activity.applySettings()
            Unit
        }

        3 -> {
            val result = LorriTecService.handleSession(payload as InputSession)
            result
        }

        4 -> {
            ImeSetupStatus.openKeyboardSettings(payload as Activity)
            Unit
        }

        5 -> ImprovedSwipeGestureRecognizer.runDeferred(payload as ImprovedSwipeGestureRecognizer)

        6 -> {
            val localView = (payload as PredictionViewSetup).service
            localView.openEditPanel()
            Unit
        }

        7 -> {
            val localView = (payload as Lazy<*>).value as Boolean
            localView
        }

        else -> {
            // Any caseId other than 0 to 7 treats payload as a one-argument function and calls it
            // with null.
            val cb = payload as (Any?) -> Any?
            cb(null)
            Unit
        }
    }
}
