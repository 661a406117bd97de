/*
 * Runs one text fetch as a no-argument callback and stores the value from service.fetchText in the
 * shared holder, so the caller reads result.element after invoke returns.
 */
package app.lorritec.keyboard

import android.content.res.Resources
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import kotlin.jvm.internal.Ref

class ConnectionTextFetcher(
    val result: Ref.ObjectRef<String?>,
    val service: InputSession,
    val text: String,
    val inputConnection: InputConnection,
    val editorInfo: EditorInfo,
    resources: Resources,
    val restarting: Boolean,
    val settings: EditorSettings,
    val items: List<*>,
) : () -> Unit {
    override fun invoke() {
        result.element = try {
            service.fetchText(text, inputConnection, editorInfo, restarting, settings, items)
        } finally {
            // This sits in finally, so it also runs when fetchText throws, which leaves
            // result.element unchanged.
            if (!service.isDeferred) {
                service.flushPending()
            }
        }
    }
}
