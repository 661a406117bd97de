package app.lorritec.keyboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A selectable row of an option list: a radio button that shows [selected], the [label] and, when given, the
 * [description] under it; a click anywhere on it calls [onClick]. [value] is the option the row stands for.
 */
@Composable
fun SuggestionRow(selected: Boolean, label: String, description: String?, value: Any?, onClick: () -> Unit) {
    Row(modifier = Modifier.clickable(onClick = onClick)) {
        RadioButton(selected = selected, onClick = onClick)
        Column {
            Text(label)
            if (description != null) Text(description)
        }
    }
}
