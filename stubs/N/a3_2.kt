// Stand-in for Jetpack Compose material3's OutlinedTextFieldKt.OutlinedTextField (androidx.compose.material3, the
// TextFieldValue form) under its shortened compiled-form name N.a3_2: the value handed to onValueChange is a
// K0.C_2, as the compiled-form callers take it; label and placeholder take the composer and the changed flags.
// b is the String form.
package N

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Both text-field forms here drop textStyle, keyboardActions and interactionSource, which the
 * library's OutlinedTextField applies, and b also drops visualTransformation. In b, a maxLines or
 * minLines of zero or less falls back to the defaults instead of being rejected as the library
 * does.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
object a3_2 {
    private fun slot(content: Function2<*, *, *>?): (() -> Unit)? =
        content?.let { { (it as Function2<Any?, Any?, Any?>).invoke(ComposerImpl.current(), 0) } }

    /**
     * OutlinedTextField(value: String, ...) in the compiled form's order (no prefix or suffix); a default-masked
     * enabled (bit 3 of [defaults]) is true, a default-masked line count is the real defaults'.
     */
    @JvmStatic
    fun b(
        value: String, onValueChange: Function1<*, *>, modifier: androidx.compose.ui.e_2?, enabled: Boolean, readOnly: Boolean,
        textStyle: TextStyle?, label: Function2<*, *, *>?, placeholder: Function2<*, *, *>?, leadingIcon: Function2<*, *, *>?,
        trailingIcon: Function2<*, *, *>?, supportingText: Function2<*, *, *>?, isError: Boolean, visualTransformation: Any?,
        keyboardOptions: KeyboardOptions?, keyboardActions: Any?, singleLine: Boolean, maxLines: Int, minLines: Int,
        interactionSource: Any?, shape: Shape?, colors: TextFieldColors?, composer: androidx.compose.runtime.Composer,
        changed: Int, changed1: Int, changed2: Int, defaults: Int,
    ) = OutlinedTextField(
        value,
        { v -> (onValueChange as Function1<Any?, Any?>).invoke(v) },
        (modifier ?: Modifier) as Modifier,
        enabled = if (defaults and 8 != 0) true else enabled,
        readOnly = readOnly,
        label = slot(label),
        placeholder = slot(placeholder),
        leadingIcon = slot(leadingIcon),
        trailingIcon = slot(trailingIcon),
        supportingText = slot(supportingText),
        isError = isError,
        keyboardOptions = keyboardOptions ?: KeyboardOptions.Default,
        singleLine = singleLine,
        maxLines = if (defaults and 0x10000 != 0 || maxLines <= 0) (if (singleLine) 1 else Int.MAX_VALUE) else maxLines,
        minLines = if (defaults and 0x20000 != 0 || minLines <= 0) 1 else minLines,
        shape = shape ?: OutlinedTextFieldDefaults.shape,
        colors = colors ?: OutlinedTextFieldDefaults.colors(),
    )

    /**
     * Unlike b, this form reads no bit of defaults, so maxLines and minLines reach the library
     * exactly as passed.
     */
    @JvmStatic
    fun a(
        value: TextFieldValue, onValueChange: Function1<*, *>, modifier: androidx.compose.ui.e_2?, readOnly: Boolean,
        textStyle: TextStyle?, label: Function2<*, *, *>?, placeholder: Function2<*, *, *>?, leadingIcon: Function2<*, *, *>?,
        keyboardOptions: KeyboardOptions?, keyboardActions: Any?, singleLine: Boolean, maxLines: Int, minLines: Int,
        interactionSource: Any?, shape: Shape?, colors: TextFieldColors?, composer: androidx.compose.runtime.Composer,
        changed: Int, changed1: Int, changed2: Int, defaults: Int,
    ) = OutlinedTextField(
        value,
        { v -> (onValueChange as Function1<Any?, Any?>).invoke(K0.C_2(v.selection.packedValue, 0, v.text)) },
        (modifier ?: Modifier) as Modifier,
        readOnly = readOnly,
        label = slot(label),
        placeholder = slot(placeholder),
        leadingIcon = slot(leadingIcon),
        keyboardOptions = keyboardOptions ?: KeyboardOptions.Default,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        shape = shape ?: OutlinedTextFieldDefaults.shape,
        colors = colors ?: OutlinedTextFieldDefaults.colors(),
    )
}
