/*
 * Recomputes the animations-disabled flag into a Compose state whenever the observed content
 * changes, with callbacks run on the given handler.
 */
package app.lorritec.keyboard

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import androidx.compose.runtime.MutableState

class SettingObserver(
    private val context: Context,
    private val state: MutableState<Boolean>,
    handler: Handler
) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        state.value = areAnimationsDisabled(context)
    }
}
