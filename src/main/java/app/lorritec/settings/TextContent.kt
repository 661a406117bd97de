/*
 * Renders a block of text in a small monospace font inside a full-width column, so long content
 * scrolls within the dialog instead of making it taller.
 */
package app.lorritec.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun TextContent(text: String) {
    // Long texts scroll inside a box capped at 400dp
    Column(modifier = Modifier.fillMaxWidth().heightIn(max = 400.dp)) {
        // The remembered scroll state keeps the position across recompositions. It is attached
        // only to the Text, so the Column's height cap is what bounds the visible viewport.
        val scrollState = rememberScrollState()
        Text(
            text = text,
            modifier = Modifier.verticalScroll(scrollState).fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 13.sp,
            fontFamily = FontFamily.Monospace
        )
    }
}
