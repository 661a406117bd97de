/*
 * Shows a collapsible section with a multi-line text field for trying the keyboard, and a button
 * that clears it. The field's text and the section's expansion are both held in
 * activity.sectionStates(), and every change is written straight back there. The Clear button sets
 * that same text state to an empty string, so the field empties on the next recomposition.
 */
@file:JvmName("TestKeyboardSection")

package settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import app.lorritec.keyboard.R
import app.lorritec.keyboard.SettingsActivity
import app.lorritec.keyboard.theme.LorriTecShapeSet as LorriTecShapes
import app.lorritec.keyboard.theme.LorriTecType
import components.SectionCard
import icons.SettingsIcons

/**
 * Expansion is read from and written to sectionStates().testKeyboardExpanded, like the other
 * sections.
 */
@Composable
fun TestKeyboardSection(activity: SettingsActivity) {
    SectionCard(
        activity = activity,
        title = stringResource(R.string.test_keyboard_category),
        icon = SettingsIcons.testKeyboard,
        anchor = "test_keyboard",
        expanded = activity.sectionStates().testKeyboardExpanded.value,
        onExpandedChange = { activity.sectionStates().testKeyboardExpanded.value = it },
        testTagSuffix = "section_test_keyboard",
    ) {
        // The field is controlled: it shows this value, and each edit is written back through
        // onValueChange below. Without that write-back, typed text would not appear.
        val text = activity.sectionStates().testKeyboardText.value
        // The test tag "lorritec:settings:tryit" lets UI tests find this field.
        val testTag = Modifier
            .fillMaxWidth()
            .testTag("lorritec:settings:tryit")
        // Sentence capitalization is requested from the input method, so the keyboard under test
        // receives that hint when the field is focused.
        val keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences)
        val typography = LorriTecType.body
        val colorScheme = MaterialTheme.colorScheme
        // The container colour is the same whether or not the field is focused, so only the border
        // colour changes on focus.
        val colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = colorScheme.onSurface,
            unfocusedTextColor = colorScheme.onSurface,
            focusedContainerColor = colorScheme.surfaceContainerHighest,
            unfocusedContainerColor = colorScheme.surfaceContainerHighest,
            focusedBorderColor = colorScheme.primary,
            unfocusedBorderColor = colorScheme.outline,
            focusedPlaceholderColor = colorScheme.onSurfaceVariant,
            unfocusedPlaceholderColor = colorScheme.onSurfaceVariant,
        )
        val shape = LorriTecShapes.input
        // Not single-line, and limited to between 3 and 5 visible lines, so the field grows with
        // the text up to 5 lines and then scrolls.
        OutlinedTextField(
            value = text,
            onValueChange = { activity.sectionStates().testKeyboardText.value = it },
            modifier = testTag,
            textStyle = typography,
            placeholder = { Text(stringResource(R.string.test_keyboard_input_hint)) },
            keyboardOptions = keyboardOptions,
            singleLine = false,
            maxLines = 5,
            minLines = 3,
            shape = shape,
            colors = colors,
        )
        // Arrangement.End places the Clear button at the right edge of the full-width row.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            TextButton(onClick = { activity.sectionStates().testKeyboardText.value = "" }) {
                Text(stringResource(R.string.test_keyboard_clear))
            }
        }
    }
}

// The section as compiled-form callers call it: activity, composer, changed.
fun testKeyboardSection(activity: SettingsActivity, composer: androidx.compose.runtime.Composer?, changed: Int) = TestKeyboardSection(activity)
