// Stand-in for Jetpack Compose material3's OutlinedTextFieldKt.OutlinedTextField (androidx.compose.material3, the
// TextFieldValue form) under its shortened compiled-form name N.a3_2: the value handed to onValueChange is a
// K0.C_2, as the compiled-form callers take it; label and placeholder take the composer and the changed flags.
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

@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
object a3_2 {
    private fun slot(content: Function2<*, *, *>?): (() -> Unit)? =
        content?.let { { (it as Function2<Any?, Any?, Any?>).invoke(ComposerImpl.current(), 0) } }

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
