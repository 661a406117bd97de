package app.lorritec.keyboard

import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.theme.ThemeCategory

/** The label over one category of the theme list's decorative themes. */
class ThemeCategoryLabel(val category: ThemeCategory) : (Any?, P.i_2, Int) -> Unit {
    override fun invoke(scope: Any?, composer: P.i_2, changed: Int) {
        Text(stringResource(category.labelRes))
    }
}
