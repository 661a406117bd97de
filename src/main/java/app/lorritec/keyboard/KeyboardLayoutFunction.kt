/*
 * Stores thirteen values fixed when the object is built and pairs them with the three arguments
 * each call supplies, so every gesture segment is handled against the same editor, connection and
 * layout snapshot. No state changes here; every call is a plain pass-through.
 */
package app.lorritec.keyboard

import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import config.ConfigSnapshot
import app.wave.ui.GestureTracker
import kotlin.jvm.internal.Ref.BooleanRef as q_2

/**
 * Callback that hands a gesture segment, together with the keyboard state captured
 * when it was created, to [Keyboard2View.applyLayout].
 */
internal class KeyboardLayoutFunction(
    val stateRef: q_2,
    val enabled: Boolean,
    val view: Keyboard2View,
    val service: LorriTecService,
    val feedSwipeFromEvents: Boolean,
    val timestamp: Long,
    val inputConnection: InputConnection,
    val editorInfo: EditorInfo,
    val keyboardData: KeyboardData,
    val baseline: ConfigSnapshot,
    val drivenText: String,
    val suppressedKey: String,
    val connectionText: String
) : (GestureTracker.Segment, () -> Unit, (Long) -> Unit) -> Unit {

    /**
     * Overriding invoke lets an instance be passed wherever a function of a segment and two
     * callbacks is expected.
     */
    override fun invoke(
        segment: GestureTracker.Segment,
        keyValues: () -> Unit,
        timings: (Long) -> Unit
    ) {
        // Arguments keep a fixed order: the stored fields in declaration order, then segment,
        // keyValues and timings last.
        return Keyboard2View.applyLayout(
            stateRef,
            enabled,
            view,
            service,
            feedSwipeFromEvents,
            timestamp,
            inputConnection,
            editorInfo,
            keyboardData,
            baseline,
            drivenText,
            suppressedKey,
            connectionText,
            segment,
            keyValues,
            timings
        )
    }
}
