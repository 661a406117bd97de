package settings

import androidx.compose.runtime.Composer
import app.lorritec.keyboard.ExtraKeysScreenKt

/** Runs the extra-keys screen again with the arguments of its last run. */
class ExtraKeysContentRecomposer(private val changed: Int, private val kind: Int, private val onBack: Function0<Unit>, private val query: String?) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        ExtraKeysScreenKt.ExtraKeysContent(onBack, query, composer, changed or kind)
    }
}
