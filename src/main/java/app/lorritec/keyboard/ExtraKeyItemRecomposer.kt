package app.lorritec.keyboard

import androidx.compose.runtime.Composer

/** Runs one extra key's card again with the arguments of its last run. */
class ExtraKeyItemRecomposer(private val key: String, private val checked: Boolean, private val onChange: ExtraKeyPrefSaver,
                             private val highlighted: Boolean, private val changed: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        ExtraKeysScreenKt.ExtraKeyItem(key, checked, onChange, highlighted, composer, changed or 1)
    }
}
