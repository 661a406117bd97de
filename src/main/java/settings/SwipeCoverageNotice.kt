/*
 * Shows the swipe typing section's coverage warnings from a SwipeCoverage.Report as a padded
 * column of small error-coloured texts, in a fixed order: the default language first, then the
 * other unsupported languages, then one line per layout issue.
 */
package settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import swipe.SwipeCoverage
import java.util.Locale

/** The swipe typing section's notice: languages without swipe data, then each layout's letter coverage issue. */
@Composable
fun SwipeCoverageNotice(
    report: SwipeCoverage.Report,
    activity: SettingsActivity,
    supportedLanguages: String,
    state: MutableState<SwipeTypingUiState?>,
) {
    Column(Modifier.padding(12.dp)) {
        // Language codes are uppercased with Locale.ROOT so the text does not change with the
        // device locale.
        if (report.defaultLanguageUnsupported) {
            notice(stringResource(R.string.swipe_coverage_default_unsupported, activity.currentLanguage().uppercase(Locale.ROOT), supportedLanguages))
        }
        // An empty list adds no line; for example "de" and "fr" join to "DE, FR".
        if (report.unsupportedLanguages.isNotEmpty()) {
            val languages = report.unsupportedLanguages.joinToString(", ") { it.uppercase(Locale.ROOT) }
            notice(stringResource(R.string.swipe_coverage_unsupported, languages, supportedLanguages))
        }
        report.issues.forEach { issue ->
            notice(
                when (issue.kind) {
                    // The when must cover every IssueKind, so a new kind fails to compile until it
                    // gets a string here; only SCRIPT_NOT_ROUTED leaves out the letters.
                    SwipeCoverage.IssueKind.SCRIPT_NOT_ROUTED -> stringResource(R.string.swipe_coverage_script, issue.layout.name)
                    SwipeCoverage.IssueKind.LETTERS_CORNER_ONLY -> stringResource(R.string.swipe_coverage_corner_only, issue.layout.name, issue.letters)
                    SwipeCoverage.IssueKind.ALPHABET_INCOMPLETE -> stringResource(R.string.swipe_coverage_missing, issue.layout.name, issue.letters)
                }
            )
        }
    }
}

/**
 * Gives every notice the same error colour and 12 sp size.
 */
@Composable
private fun notice(text: String) = Text(text, color = MaterialTheme.colorScheme.error, fontSize = 12.sp)
