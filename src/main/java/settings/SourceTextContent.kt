package settings

import androidx.compose.material3.Text
import cylebex.PackAttributionDisplay

/** A pack's source that is not a link, as plain text in the attribution card (OptionListContent). */
class SourceTextContent(@JvmField val source: PackAttributionDisplay.Source) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        Text(source.text)
        return Unit
    }
}
