package app.listeners

import android.view.View
import android.widget.Button
import app.keys.KeyConfig

/**
 * Hold-to-repeat and swipe keys: a held key repeats its action while [tick] is the pending repeat of [button],
 * a swipe over it fires once per travel; each action goes to [onAction]. [delayProvider] gives the first and
 * the following repeat delays in milliseconds.
 */
class RepeatListener(
    private val onAction: (KeyConfig.Action, View) -> Unit,
    val delayProvider: () -> Pair<Int, Int>,
    private val settingsProvider: () -> Settings,
) {
    /** Whether holding a key repeats it. */
    class Settings(@JvmField val enabled: Boolean)

    /** A click's action. */
    class Binding(@JvmField val action: KeyConfig.Action)

    var button: Button? = null
    var tick: Runnable? = null

    fun settings(): Settings = settingsProvider()

    fun dispatch(action: KeyConfig.Action, view: View) = onAction(action, view)

    /** Ends the repeat under way: its pending tick is taken back. */
    fun stop() {
        tick?.let { button?.removeCallbacks(it) }
        tick = null
        button = null
    }
}
