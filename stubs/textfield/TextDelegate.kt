// Stand-in for Jetpack Compose's TextFieldValue (androidx.compose.ui.text.input) under the renamed compiled-form
// name textfield.TextDelegate, as which PreferenceContent passes a text field's value; it is a TextFieldValue.
package textfield

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

open class TextDelegate(text: String = "", selection: TextRange = TextRange.Zero) : TextFieldValue(text, selection)
