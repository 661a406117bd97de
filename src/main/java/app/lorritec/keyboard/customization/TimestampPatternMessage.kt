/*
 * Shows either a formatted preview of a valid timestamp pattern or an error line drawn in the
 * theme's error color.
 */
package app.lorritec.keyboard.customization

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.lorritec.keyboard.R

@Composable
private fun TimestampPatternMessage(isValid: Boolean, preview: String, errorMsg: String?) {
    if (isValid) {
        Text(stringResource(R.string.customization_timestamp_preview, preview))
    } else {
        // When errorMsg is null, the generic invalid-pattern string is shown instead.
        Text(errorMsg ?: stringResource(R.string.customization_timestamp_invalid_pattern), color = MaterialTheme.colorScheme.error)
    }
}
