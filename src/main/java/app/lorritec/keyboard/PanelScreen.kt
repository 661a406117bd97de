package app.lorritec.keyboard

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import app.model.PanelModel

/** A panel's screen, as app.listeners.ValueCallback composes it: the model's title. */
object PanelScreen {
    @JvmStatic
    fun show(model: PanelModel, composer: Composer, changed: Int) {
        Text(model.title, style = MaterialTheme.typography.titleMedium)
    }
}
