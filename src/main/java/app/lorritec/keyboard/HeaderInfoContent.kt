package app.lorritec.keyboard

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Card
import androidx.compose.runtime.Composer

/** The extra-keys list's info header: a card saying how many extra keys are on ([ExtraKeysSectionContent]). */
class HeaderInfoContent(private val colors: N.U0_2, private val keyStates: Z.t_2<String, Boolean>) :
    Function3<Any?, Composer, Int, Unit> {
    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        Card { Column { ExtraKeysSectionContent(keyStates, colors) } }
    }
}
