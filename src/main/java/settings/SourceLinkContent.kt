package settings

import androidx.compose.material3.Text

/** A pack's attribution text in the attribution card (OptionListContent), selectable as the card shows it. */
class SourceLinkContent(@JvmField val attribution: String) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        Text(attribution)
        return Unit
    }
}
