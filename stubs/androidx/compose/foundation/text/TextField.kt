// Stand-in for Jetpack Compose foundation (text.BasicTextField, KeyboardOptions, KeyboardActions): a text field is
// an EditText; typing calls onValueChange, and the value the screen passes back is shown.
package androidx.compose.foundation.text

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier
import androidx.compose.ui.ViewModifiers
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.PlatformImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation

@Immutable
class KeyboardOptions(
    val capitalization: KeyboardCapitalization = KeyboardCapitalization.Unspecified,
    val autoCorrectEnabled: Boolean? = null,
    val keyboardType: KeyboardType = KeyboardType.Unspecified,
    val imeAction: ImeAction = ImeAction.Unspecified,
    val platformImeOptions: PlatformImeOptions? = null,
    val showKeyboardOnFocus: Boolean? = null,
    val hintLocales: Any? = null,
) {
    constructor(capitalization: KeyboardCapitalization = KeyboardCapitalization.Unspecified, autoCorrect: Boolean,
                keyboardType: KeyboardType = KeyboardType.Unspecified, imeAction: ImeAction = ImeAction.Unspecified) :
        this(capitalization, autoCorrect, keyboardType, imeAction, null)

    /**
     * copy keeps neither showKeyboardOnFocus nor hintLocales and resets both to null, while the
     * library's copy carries over every option it is not given.
     */
    fun copy(
        capitalization: KeyboardCapitalization = this.capitalization,
        autoCorrectEnabled: Boolean? = this.autoCorrectEnabled,
        keyboardType: KeyboardType = this.keyboardType,
        imeAction: ImeAction = this.imeAction,
        platformImeOptions: PlatformImeOptions? = this.platformImeOptions,
    ) = KeyboardOptions(capitalization, autoCorrectEnabled, keyboardType, imeAction, platformImeOptions)

    companion object {
        val Default = KeyboardOptions()
    }
}

interface KeyboardActionScope {
    fun defaultKeyboardAction(imeAction: ImeAction)
}

class KeyboardActions(
    val onDone: (KeyboardActionScope.() -> Unit)? = null,
    val onGo: (KeyboardActionScope.() -> Unit)? = null,
    val onNext: (KeyboardActionScope.() -> Unit)? = null,
    val onPrevious: (KeyboardActionScope.() -> Unit)? = null,
    val onSearch: (KeyboardActionScope.() -> Unit)? = null,
    val onSend: (KeyboardActionScope.() -> Unit)? = null,
) {
    companion object {
        val Default = KeyboardActions()
    }
}

fun KeyboardActions(onAny: KeyboardActionScope.() -> Unit): KeyboardActions =
    KeyboardActions(onAny, onAny, onAny, onAny, onAny, onAny)

/** The EditText behind every text field: it reports typing to the latest handler and shows the given value. */
class ComposeEditText(context: Context) : EditText(context) {
    var onChange: ((String, TextRange) -> Unit)? = null
    private var updating = false

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (!updating) onChange?.invoke(s.toString(), TextRange(selectionStart.coerceAtLeast(0), selectionEnd.coerceAtLeast(0)))
            }
        })
    }

    fun show(value: String, selection: TextRange?) {
        // An equal text returns before setSelection, so a TextFieldValue whose only change is its
        // selection leaves the cursor where it is, unlike Compose, which moves it.
        if (text.toString() == value) return
        updating = true
        try {
            setText(value)
            val sel = selection ?: TextRange(value.length)
            setSelection(sel.start.coerceIn(0, value.length), sel.end.coerceIn(0, value.length))
        } finally {
            updating = false
        }
    }
}

/** Emits the EditText of a text field. */
fun emitEditText(
    value: String,
    selection: TextRange?,
    onChange: (String, TextRange) -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    readOnly: Boolean,
    singleLine: Boolean,
    keyboardOptions: KeyboardOptions,
    visualTransformation: VisualTransformation,
): ComposeEditText = ComposerImpl.current().emit({ ComposeEditText(it) }, { e ->
    ViewModifiers.apply(e, modifier)
    e.onChange = onChange
    e.show(value, selection)
    e.isEnabled = enabled
    e.isFocusable = !readOnly
    var type = when (keyboardOptions.keyboardType) {
        KeyboardType.Number, KeyboardType.Decimal -> InputType.TYPE_CLASS_NUMBER
        KeyboardType.Phone -> InputType.TYPE_CLASS_PHONE
        else -> InputType.TYPE_CLASS_TEXT
    }
    // Of the visual transformations only PasswordVisualTransformation has an effect here; Compose
    // shows the output of any transformation.
    if (keyboardOptions.keyboardType == KeyboardType.Password || visualTransformation is PasswordVisualTransformation)
        type = type or InputType.TYPE_TEXT_VARIATION_PASSWORD
    if (!singleLine && type == InputType.TYPE_CLASS_TEXT) type = type or InputType.TYPE_TEXT_FLAG_MULTI_LINE
    if (e.inputType != type) e.inputType = type
    // The private IME options (PlatformImeOptions) reach the keyboard as EditorInfo.privateImeOptions
    val privateOptions = keyboardOptions.platformImeOptions?.privateImeOptions
    if (e.privateImeOptions != privateOptions) e.privateImeOptions = privateOptions
})

@Composable
fun BasicTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = TextStyle.Default,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onTextLayout: (Any) -> Unit = {},
    interactionSource: Any? = null,
    cursorBrush: Any? = null,
    decorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit = { it() },
) {
    // textStyle, keyboardActions, maxLines, minLines, onTextLayout, interactionSource and
    // cursorBrush have no effect in this stub, so an IME action runs no callback, unlike Compose,
    // which calls the matching keyboard action.
    decorationBox {
        emitEditText(value, null, { s, _ -> onValueChange(s) }, modifier, enabled, readOnly, singleLine, keyboardOptions, visualTransformation)
    }
}

@Composable
fun BasicTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = TextStyle.Default,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onTextLayout: (Any) -> Unit = {},
    interactionSource: Any? = null,
    cursorBrush: Any? = null,
    decorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit = { it() },
) {
    decorationBox {
        emitEditText(value.text, value.selection, { s, sel -> onValueChange(TextFieldValue(s, sel)) }, modifier, enabled,
            readOnly, singleLine, keyboardOptions, visualTransformation)
    }
}
