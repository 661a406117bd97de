package app.lorritec.keyboard

import android.content.Context
import android.widget.LinearLayout

/** The height slider's side of the quick-settings panel, as [ProgressSliderListener] drives it. */
abstract class HeightControl(context: Context) : LinearLayout(context) {
    @JvmField var heightState = QuickSettingsState()
    @JvmField val slotHolder = SlotHolder()
    @JvmField var dragging = false
    /** Raised while the slider is moved by code, so that the move is not taken as the user's. */
    @JvmField var suppressCallback = false
    @JvmField var lastDispatched = 0
    @JvmField internal var onHeightChanged: QuickSettingsHeightRef? = null
    /** The service's quick-settings action, for the height label's reset (DialogClickListener kind 2). */
    @JvmField internal var actionCallback: QuickSettingsActionRef? = null
    /** The action the panel is about to run (3: the height reset). */
    var pendingAction = 0

    /** Shows [percent] on the height label while the slider moves. */
    abstract fun updatePreview(percent: Int)

    abstract fun performHaptic(type: Int)

    /** Shows [heightState] again. */
    abstract fun refresh()
}
