/*
 * Renders the swipe-typing settings text in a padded column: a bold hint, then, only when swiping
 * is enabled, the active pack line and an optional warning built from the loaded validation
 * report, then one line per extra language and one per layout binding. The summary model supplies
 * what to list, and the shared result state supplies the report; while that state or its report is
 * null, no warning appears. Warnings and binding texts are chosen by enum ordinal, so reordering
 * those enums changes which text shows.
 */
package settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import decode.SwipeTypingSectionModel
import java.util.Locale

/**
 * The Swipe Typing section: a heading, the active language pack with its validation warning, further packs, and the
 * language binding of each layout.
 */
@Composable
fun ColumnScope.SwipeTypingContent(
    uiState: SwipeTypingSectionModel.Summary,
    activity: SettingsActivity,
    activeLanguage: String,
    result: MutableState<SwipeTypingUiState?>,
) {
    Column(modifier = Modifier.padding(12.dp)) {
        Text(
            text = stringResource(R.string.settings_swipe_hint),
            fontWeight = FontWeight.SemiBold,
        )

        // Only the active pack line and its warning depend on this flag; extra languages and
        // bindings below are drawn either way.
        if (uiState.swipeEnabled) {
            Text(
                text = stringResource(
                    R.string.settings_swipe_active_pack,
                    activity.swipeLanguage().uppercase(Locale.ROOT),
                    activeLanguage,
                ),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp,
            )

            result.value?.report?.let { validation ->
                // Warnings are picked by the position of the status in its enum; the first two need none
                val warning = when (validation.status.ordinal) {
                    2 -> stringResource(
                        R.string.settings_swipe_warning_corrupt,
                        activity.swipeLanguage().uppercase(Locale.ROOT),
                    )
                    3 -> {
                        // Coverage is covered over total as a fraction, and a total of zero or
                        // less counts as zero so there is no division by it. With 37 of 50 covered
                        // it is 0.74 and shows 74. Because toInt truncates, 0.999 shows 99, not
                        // 100.
                        val coverage =
                            if (validation.total <= 0) 0.0 else validation.covered.toDouble() / validation.total
                        stringResource(
                            R.string.settings_swipe_warning_coverage,
                            activity.swipeLanguage().uppercase(Locale.ROOT),
                            (coverage * 100).toInt(),
                        )
                    }
                    4 -> stringResource(
                        R.string.settings_swipe_warning_unvalidated,
                        activity.swipeLanguage().uppercase(Locale.ROOT),
                    )
                    else -> null
                }
                // Ordinals 0, 1 and any above 4 leave warning null, so nothing is drawn.
                warning?.let {
                    Text(
                        text = warning,
                        color = MaterialTheme.colorScheme.error,
                        fontSize = 12.sp,
                    )
                }
            }
        }

        // Each extra language reuses the active-pack text with the same active language, so only
        // the uppercased code differs between these lines.
        uiState.extraLanguages.forEach { language ->
            Text(
                text = stringResource(
                    R.string.settings_swipe_active_pack,
                    language.uppercase(Locale.ROOT),
                    activeLanguage,
                ),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp,
            )
        }

        uiState.bindings.forEach { binding ->
            val layoutName = binding.layout.name
            // Every binding line uses the error colour whatever its state. An ordinal above 2
            // throws during composition instead of drawing a line.
            Text(
                text =
                    when (binding.state.ordinal) {
                        0 -> stringResource(
                            R.string.settings_swipe_language_unlimited,
                            layoutName,
                        )
                        1 -> stringResource(
                            R.string.settings_swipe_language_disabled,
                            layoutName,
                            binding.language,
                        )
                        2 -> stringResource(
                            R.string.settings_swipe_language_selected,
                            layoutName,
                            binding.language,
                        )
                        else -> throw NoWhenBranchMatchedException()
                    },
                color = MaterialTheme.colorScheme.error,
                fontSize = 12.sp,
            )
        }
    }
}
