package app.lorritec.keyboard

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/** The fixed items of the theme list (ThemeSettingsContent): its section headers and the closing spacer. */

/** The list's first item: the heading over the looks. */
@JvmField
val headerItem: (Any?, P.i_2, Int) -> Unit = { _, _, _ -> Text(stringResource(R.string.theme_section_title)) }

/** The heading over the default look and the built-in colour themes. */
@JvmField
val customSectionHeader: (Any?, P.i_2, Int) -> Unit = { _, _, _ -> Text(stringResource(R.string.theme_category_basic)) }

/** The heading over the user's saved custom themes (shown only when there are some). */
@JvmField
val savedThemesHeader: (Any?, P.i_2, Int) -> Unit = { _, _, _ -> Text(stringResource(R.string.theme_card_header)) }

/** The heading over the decorative themes, listed by category. */
@JvmField
val predefinedThemesHeader: (Any?, P.i_2, Int) -> Unit = { _, _, _ -> Text(stringResource(R.string.theme_divider_label)) }

/** The list's last item: room below the last card. */
@JvmField
val spacerContent: (Any?, P.i_2, Int) -> Unit = { _, _, _ -> Spacer(Modifier.height(24.dp)) }
