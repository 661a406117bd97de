/*
 * Draws an extra key's card body: a text column that takes the spare width, beside a switch that
 * hands each toggle to the saver.
 */
package app.lorritec.keyboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Inside an extra key's card: its label and name, and the switch that saves it through [onChange]. */
class ExtraKeyItemContent(private val checked: Boolean, private val onChange: ExtraKeyPrefSaver, private val label: String?, private val name: String?) :
    Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        Row(Modifier.padding(12.dp)) {
            Column(Modifier.weight(1f)) {
                Text(label.orEmpty())
                // A null label shows as empty text, and the name line is left out when there is no
                // name.
                if (name != null) Text(name)
            }
            // The switch shows the checked value given at construction, so it flips only when the
            // card is built again with the new value.
            Switch(checked, { onChange.invoke(it) })
        }
    }
}
